package selverio.dao.impl;

import selverio.model.vo.TicketFiscalTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TicketFiscalTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTicketFiscalTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TicketFiscalTerceiros.class;
    }
}
