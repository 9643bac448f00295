package selverio.dao.impl;

import selverio.model.vo.ProdLocCentroEstoque;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ProdLocCentroEstoque; it only supplies the entity class.
 */
public class DAOProdLocCentroEstoque
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdLocCentroEstoque.class;
    }
}
