/*
 * Binds the shared base DAO to the ProdutosSimilaresItens entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutosSimilaresItens;

import selverio.dao.CoreBaseDAO;

public class DAOProdutosSimilaresItens extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutosSimilaresItens.class;
    }
}
