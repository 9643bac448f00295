package selverio.dao.impl;

import selverio.model.vo.TabelaDescFinanceiro;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaDescFinanceiro; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaDescFinanceiro extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaDescFinanceiro.class;
    }
}
