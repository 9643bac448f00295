package selverio.dao.impl;

import selverio.model.vo.TabelaPrecoCupomFiscalProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaPrecoCupomFiscalProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecoCupomFiscalProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecoCupomFiscalProduto.class;
    }
}
