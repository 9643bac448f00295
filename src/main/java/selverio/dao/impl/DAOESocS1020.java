package selverio.dao.impl;

import selverio.model.vo.EsocS1020;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocS1020; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOESocS1020 extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EsocS1020.class;
    }
}
