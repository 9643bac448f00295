package selverio.dao.impl;

import selverio.model.vo.CronogramaPlanoManutencaoAtivo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CronogramaPlanoManutencaoAtivo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCronogramaPlanoManutencaoAtivo extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries of its own.
     */
    @Override
    public Class getVOClass() {
        return CronogramaPlanoManutencaoAtivo.class;
    }
}
