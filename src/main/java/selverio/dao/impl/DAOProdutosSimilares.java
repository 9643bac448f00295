package selverio.dao.impl;

import selverio.model.vo.ProdutosSimilares;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProdutosSimilares entity through getVOClass.
 */
public class DAOProdutosSimilares extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutosSimilares.class;
    }
}
