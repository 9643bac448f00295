package selverio.dao.impl;

import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoOrdemServicoPlanoManutencao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoOrdemServicoPlanoManutencao extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GeracaoOrdemServicoPlanoManutencao.class,
     * never null.
     */
    @Override
    public Class getVOClass() {
        return GeracaoOrdemServicoPlanoManutencao.class;
    }
}
