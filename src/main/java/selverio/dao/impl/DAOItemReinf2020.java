package selverio.dao.impl;

import selverio.model.vo.ItemReinf2020;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemReinf2020; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemReinf2020 extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemReinf2020.
     */
    @Override
    public Class getVOClass() {
        return ItemReinf2020.class;
    }
}
