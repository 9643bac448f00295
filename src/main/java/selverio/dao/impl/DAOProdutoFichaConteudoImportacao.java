/*
 * Binds the shared base DAO to the ProdutoFichaConteudoImportacao entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutoFichaConteudoImportacao;

import selverio.dao.CoreBaseDAO;

public class DAOProdutoFichaConteudoImportacao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutoFichaConteudoImportacao.class;
    }
}
