package selverio.dao.impl;

import selverio.model.vo.FilhoSalFamiliaColab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FilhoSalFamiliaColab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFilhoSalFamiliaColab extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FilhoSalFamiliaColab.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FilhoSalFamiliaColab.class;
    }
}
