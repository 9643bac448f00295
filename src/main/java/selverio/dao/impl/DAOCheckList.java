package selverio.dao.impl;

import selverio.model.vo.CheckList;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CheckList; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCheckList extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CheckList.class;
    }
}
