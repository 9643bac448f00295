package selverio.dao.impl;

import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OrdemServicoAlteracaoDataProgramacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrdemServicoAlteracaoDataProgramacao extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OrdemServicoAlteracaoDataProgramacao.class;
    }
}
