package selverio.dao.impl;

import selverio.model.vo.EsocMotivoDesligamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocMotivoDesligamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocMotivoDesligamento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocMotivoDesligamento.
     */
    @Override
    public Class getVOClass() {
        return EsocMotivoDesligamento.class;
    }
}
