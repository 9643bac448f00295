package selverio.dao.impl;

import selverio.model.vo.ItemCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ItemCupomFiscal.class;
    }
}
