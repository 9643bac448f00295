package selverio.dao.impl;

import selverio.model.vo.BaixaBem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BaixaBem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBaixaBem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BaixaBem.class;
    }
}
