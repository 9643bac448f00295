package selverio.dao.impl;

import selverio.model.vo.AvaliadorExpTabExp;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AvaliadorExpTabExp; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAvaliadorExpTabExp extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return AvaliadorExpTabExp.class;
    }
}
