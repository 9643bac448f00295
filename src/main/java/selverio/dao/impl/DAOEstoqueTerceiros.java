package selverio.dao.impl;

import selverio.model.vo.EstoqueTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EstoqueTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEstoqueTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EstoqueTerceiros.class;
    }
}
