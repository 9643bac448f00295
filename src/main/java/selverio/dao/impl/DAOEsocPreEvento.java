package selverio.dao.impl;

import selverio.model.vo.EsocPreEvento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocPreEvento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocPreEvento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocPreEvento.
     */
    @Override
    public Class getVOClass() {
        return EsocPreEvento.class;
    }
}
