package selverio.dao.impl;

import selverio.model.vo.BusinessIntPrefUser;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BusinessIntPrefUser; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBusinessIntPrefUser extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BusinessIntPrefUser.class;
    }
}
