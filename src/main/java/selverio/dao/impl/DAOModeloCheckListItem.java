package selverio.dao.impl;

import selverio.model.vo.ModeloCheckListItem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloCheckListItem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloCheckListItem extends CoreBaseDAO {

    /**
     * Hands ModeloCheckListItem to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloCheckListItem.class;
    }
}
