package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ProdutoFichaConteudoImportacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO bound to the ProdutoFichaConteudoImportacao entity through getVOClass.
 */
public class DAOProdutoFichaConteudoImportacao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoFichaConteudoImportacao.class;
    }
}
