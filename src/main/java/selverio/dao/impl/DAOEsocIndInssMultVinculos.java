package selverio.dao.impl;

import selverio.model.vo.EsocIndInssMultVinculos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndInssMultVinculos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndInssMultVinculos extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIndInssMultVinculos.
     */
    @Override
    public Class getVOClass() {
        return EsocIndInssMultVinculos.class;
    }
}
