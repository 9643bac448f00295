package selverio.dao.impl;

import selverio.model.vo.NaturezaOperacaoTicketFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for NaturezaOperacaoTicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONaturezaOperacaoTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NaturezaOperacaoTicketFiscal.class;
    }
}
