package selverio.dao.impl;

import selverio.model.vo.ItemLiberacaoMTC;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemLiberacaoMTC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemLiberacaoMTC extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemLiberacaoMTC.
     */
    @Override
    public Class getVOClass() {
        return ItemLiberacaoMTC.class;
    }
}
