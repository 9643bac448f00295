package selverio.dao.impl;

import selverio.model.vo.ItemRemessaCnabCobranca;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRemessaCnabCobranca; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRemessaCnabCobranca extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemRemessaCnabCobranca.
     */
    @Override
    public Class getVOClass() {
        return ItemRemessaCnabCobranca.class;
    }
}
