/*
 * Binds the shared base DAO to the ProdutoModeloFaturamento entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoModeloFaturamento;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoModeloFaturamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoModeloFaturamento.class;
    }
}
