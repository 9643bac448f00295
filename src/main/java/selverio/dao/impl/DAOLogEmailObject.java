package selverio.dao.impl;

import selverio.model.vo.LogEmailObject;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogEmailObject; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogEmailObject extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LogEmailObject's class; this DAO has no other behaviour.
        return LogEmailObject.class;
    }
}
