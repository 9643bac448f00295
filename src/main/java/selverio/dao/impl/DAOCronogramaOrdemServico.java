package selverio.dao.impl;

import selverio.model.vo.CronogramaOrdemServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CronogramaOrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCronogramaOrdemServico extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return CronogramaOrdemServico.class;
    }
}
