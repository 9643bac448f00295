package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ProdutoModeloFaturamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProdutoModeloFaturamento entity through getVOClass.
 */
public class DAOProdutoModeloFaturamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoModeloFaturamento.class;
    }
}
