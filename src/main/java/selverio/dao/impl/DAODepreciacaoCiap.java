package selverio.dao.impl;

import selverio.model.vo.DepreciacaoCiap;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DepreciacaoCiap; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODepreciacaoCiap extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DepreciacaoCiap.class;
    }
}
