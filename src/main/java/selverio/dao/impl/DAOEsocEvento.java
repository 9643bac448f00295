package selverio.dao.impl;

import selverio.model.vo.EsocEvento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocEvento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocEvento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocEvento.
     */
    @Override
    public Class getVOClass() {
        return EsocEvento.class;
    }
}
