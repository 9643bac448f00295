package selverio.dao.impl;

import selverio.model.vo.VerbaVendaRepItem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for VerbaVendaRepItem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOVerbaVendaRepItem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return VerbaVendaRepItem.class;
    }
}
