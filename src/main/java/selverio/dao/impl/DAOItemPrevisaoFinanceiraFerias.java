package selverio.dao.impl;

import selverio.model.vo.ItemPrevisaoFinanceiraFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemPrevisaoFinanceiraFerias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemPrevisaoFinanceiraFerias extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemPrevisaoFinanceiraFerias.
     */
    @Override
    public Class getVOClass() {
        return ItemPrevisaoFinanceiraFerias.class;
    }
}
