package selverio.dao.impl;

import selverio.model.vo.SearchClass;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SearchClass; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSearchClass extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SearchClass.class;
    }
}
