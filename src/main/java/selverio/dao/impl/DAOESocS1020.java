package selverio.dao.impl;

import selverio.model.vo.ESocS1020;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ESocS1020; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOESocS1020 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: ESocS1020.
     */
    @Override
    public Class getVOClass() {
        return ESocS1020.class;
    }
}
