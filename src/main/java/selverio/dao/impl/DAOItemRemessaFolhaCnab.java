package selverio.dao.impl;

import selverio.model.vo.ItemRemessaFolhaCnab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRemessaFolhaCnab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRemessaFolhaCnab extends CoreBaseDAO {

    /**
     * Must return the ItemRemessaFolhaCnab entity class, the only type this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return ItemRemessaFolhaCnab.class;
    }
}
