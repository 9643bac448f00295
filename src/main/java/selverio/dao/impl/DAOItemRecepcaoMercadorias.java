package selverio.dao.impl;

import selverio.model.vo.ItemRecepcaoMercadorias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRecepcaoMercadorias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRecepcaoMercadorias extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemRecepcaoMercadorias.
     */
    @Override
    public Class getVOClass() {
        return ItemRecepcaoMercadorias.class;
    }
}
