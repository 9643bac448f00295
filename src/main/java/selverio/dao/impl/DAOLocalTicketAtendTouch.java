package selverio.dao.impl;

import selverio.model.vo.LocalTicketAtendTouch;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LocalTicketAtendTouch; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLocalTicketAtendTouch extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LocalTicketAtendTouch.class;
    }
}
