package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ProdutosSimilaresItens;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProdutosSimilaresItens entity through getVOClass.
 */
public class DAOProdutosSimilaresItens extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutosSimilaresItens.class;
    }
}
