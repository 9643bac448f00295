/*
 * Binds the shared base DAO to the ProdutoEmbalagem entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoEmbalagem;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoEmbalagem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoEmbalagem.class;
    }
}
