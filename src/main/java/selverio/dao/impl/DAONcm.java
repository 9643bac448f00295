package selverio.dao.impl;

import selverio.model.vo.Ncm;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Ncm; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONcm extends CoreBaseDAO {

    /**
     * Hands Ncm to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return Ncm.class;
    }
}
