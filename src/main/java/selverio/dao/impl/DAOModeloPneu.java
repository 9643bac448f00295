package selverio.dao.impl;

import selverio.model.vo.ModeloPneu;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloPneu; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloPneu extends CoreBaseDAO {

    /**
     * Hands ModeloPneu to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloPneu.class;
    }
}
