package selverio.dao.impl;

import selverio.model.vo.RepositorioBi;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RepositorioBi; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORepositorioBi extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RepositorioBi.class;
    }
}
