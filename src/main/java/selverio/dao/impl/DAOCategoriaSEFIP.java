package selverio.dao.impl;

import selverio.model.vo.CategoriaSefip;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CategoriaSefip; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCategoriaSEFIP extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CategoriaSefip.class;
    }
}
