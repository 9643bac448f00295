package selverio.dao.impl;

import selverio.model.vo.ItemDuplicataTransporte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemDuplicataTransporte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemDuplicataTransporte extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemDuplicataTransporte.
     */
    @Override
    public Class getVOClass() {
        return ItemDuplicataTransporte.class;
    }
}
