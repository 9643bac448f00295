package selverio.dao.impl;

import selverio.model.vo.AtualizacaoFormulacoesLinProd;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AtualizacaoFormulacoesLinProd; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAtualizacaoFormulacoesLinProd extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here, unchanged.
     */
    @Override
    public Class getVOClass() {
        return AtualizacaoFormulacoesLinProd.class;
    }
}
