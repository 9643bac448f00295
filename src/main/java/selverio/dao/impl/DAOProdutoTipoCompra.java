/*
 * Binds the shared base DAO to the ProdutoTipoCompra entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoTipoCompra;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoTipoCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoTipoCompra.class;
    }
}
