package selverio.dao.impl;

import selverio.model.vo.EsocMotivoAfastamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocMotivoAfastamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocMotivoAfastamento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocMotivoAfastamento.
     */
    @Override
    public Class getVOClass() {
        return EsocMotivoAfastamento.class;
    }
}
