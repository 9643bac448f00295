package selverio.dao.impl;

import selverio.model.vo.EsocS1010;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocS1010; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocS1010 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocS1010.
     */
    @Override
    public Class getVOClass() {
        return EsocS1010.class;
    }
}
