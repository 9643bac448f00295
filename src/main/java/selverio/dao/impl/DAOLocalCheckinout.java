package selverio.dao.impl;

import selverio.model.vo.LocalCheckinout;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LocalCheckinout; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLocalCheckinout extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Must stay the LocalCheckinout class, the only thing supplied.
        return LocalCheckinout.class;
    }
}
