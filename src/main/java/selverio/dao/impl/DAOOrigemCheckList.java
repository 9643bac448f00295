package selverio.dao.impl;

import selverio.model.vo.OrigemCheckList;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OrigemCheckList; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrigemCheckList extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OrigemCheckList.class;
    }
}
