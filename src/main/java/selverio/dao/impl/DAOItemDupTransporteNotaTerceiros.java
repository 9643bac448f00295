package selverio.dao.impl;

import selverio.model.vo.ItemDupTransporteNotaTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemDupTransporteNotaTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemDupTransporteNotaTerceiros extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemDupTransporteNotaTerceiros.
     */
    @Override
    public Class getVOClass() {
        return ItemDupTransporteNotaTerceiros.class;
    }
}
