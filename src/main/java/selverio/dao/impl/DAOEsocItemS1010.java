package selverio.dao.impl;

import selverio.model.vo.EsocItemS1010;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocItemS1010; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocItemS1010 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocItemS1010.
     */
    @Override
    public Class getVOClass() {
        return EsocItemS1010.class;
    }
}
