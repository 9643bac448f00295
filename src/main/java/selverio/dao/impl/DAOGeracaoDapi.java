package selverio.dao.impl;

import selverio.model.vo.GeracaoDapi;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoDapi; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoDapi extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GeracaoDapi.class;
    }
}
