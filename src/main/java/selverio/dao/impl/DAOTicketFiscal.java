package selverio.dao.impl;

import selverio.model.vo.TicketFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TicketFiscal.class;
    }
}
