package selverio.dao.impl;

import selverio.model.vo.ItemRetornoCnab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRetornoCnab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRetornoCnab extends CoreBaseDAO {

    /**
     * The returned class decides the entity this DAO loads and saves: ItemRetornoCnab.
     */
    @Override
    public Class getVOClass() {
        return ItemRetornoCnab.class;
    }
}
