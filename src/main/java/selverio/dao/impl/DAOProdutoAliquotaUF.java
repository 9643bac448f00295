/*
 * Binds the shared base DAO to the ProdutoAliquotaUF entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoAliquotaUF;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoAliquotaUF extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoAliquotaUF.class;
    }
}
