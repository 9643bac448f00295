package selverio.dao.impl;

import selverio.model.vo.AvaliadorExpFormulas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AvaliadorExpFormulas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAvaliadorExpFormulas extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return AvaliadorExpFormulas.class;
    }
}
