package selverio.dao.impl;

import selverio.model.vo.EsocItemS1020;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocItemS1020; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocItemS1020 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocItemS1020.
     */
    @Override
    public Class getVOClass() {
        return EsocItemS1020.class;
    }
}
