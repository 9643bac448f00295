package selverio.dao.impl;

import selverio.model.vo.MotInventarioSped;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MotInventarioSped; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMotInventarioSped extends CoreBaseDAO {

    /**
     * Hands MotInventarioSped to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return MotInventarioSped.class;
    }
}
