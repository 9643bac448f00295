package selverio.dao.impl;

import selverio.model.vo.SearchClassUserPref;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SearchClassUserPref; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSearchClassUserPref extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SearchClassUserPref.class;
    }
}
