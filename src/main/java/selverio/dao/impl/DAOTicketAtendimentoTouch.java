package selverio.dao.impl;

import selverio.model.vo.TicketAtendTouch;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TicketAtendTouch; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTicketAtendimentoTouch extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TicketAtendTouch.class;
    }
}
