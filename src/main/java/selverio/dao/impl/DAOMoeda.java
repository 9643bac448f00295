package selverio.dao.impl;

import selverio.model.vo.Moeda;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Moeda; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMoeda extends CoreBaseDAO {

    /**
     * Hands Moeda to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return Moeda.class;
    }
}
