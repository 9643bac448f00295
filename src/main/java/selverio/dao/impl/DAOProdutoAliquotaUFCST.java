/*
 * Binds the shared base DAO to the ProdutoAliquotaUFCST entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoAliquotaUFCST;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoAliquotaUFCST extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoAliquotaUFCST.class;
    }
}
