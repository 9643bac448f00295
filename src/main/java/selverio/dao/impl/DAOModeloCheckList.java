package selverio.dao.impl;

import selverio.model.vo.ModeloCheckList;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloCheckList; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloCheckList extends CoreBaseDAO {

    /**
     * Hands ModeloCheckList to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloCheckList.class;
    }
}
