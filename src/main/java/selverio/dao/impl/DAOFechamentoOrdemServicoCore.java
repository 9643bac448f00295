package selverio.dao.impl;

import selverio.model.vo.FechamentoOrdemServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FechamentoOrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFechamentoOrdemServicoCore extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FechamentoOrdemServico.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FechamentoOrdemServico.class;
    }
}
