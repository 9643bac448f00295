package selverio.dao.impl;

import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemCiapDepreciacaoBaixaBem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemCiapDepreciacaoBaixaBem extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemCiapDepreciacaoBaixaBem.
     */
    @Override
    public Class getVOClass() {
        return ItemCiapDepreciacaoBaixaBem.class;
    }
}
