package selverio.dao.impl;

import selverio.model.vo.OrdemCompra;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OrdemCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrdemCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OrdemCompra.class;
    }
}
