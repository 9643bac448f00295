package selverio.dao.impl;

import selverio.model.vo.BorderoChequesTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BorderoChequesTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBorderoChequesTerceiros extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BorderoChequesTerceiros.class;
    }
}
