package selverio.dao.impl;

import selverio.model.vo.EsocLoteEventos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocLoteEventos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocLoteEventos extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocLoteEventos.
     */
    @Override
    public Class getVOClass() {
        return EsocLoteEventos.class;
    }
}
