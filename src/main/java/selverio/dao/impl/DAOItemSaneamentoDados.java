package selverio.dao.impl;

import selverio.model.vo.ItemSaneamentoDados;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemSaneamentoDados; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemSaneamentoDados extends CoreBaseDAO {

    /**
     * Keep this the ItemSaneamentoDados class; it is the only thing this DAO supplies.
     */
    @Override
    public Class getVOClass() {
        return ItemSaneamentoDados.class;
    }
}
