package selverio.dao.impl;

import selverio.model.vo.CNAE;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CNAE; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCNAE extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CNAE.class;
    }
}
