package selverio.dao.impl;

import selverio.model.vo.ItemReinf2010;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemReinf2010; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemReinf2010 extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemReinf2010.
     */
    @Override
    public Class getVOClass() {
        return ItemReinf2010.class;
    }
}
