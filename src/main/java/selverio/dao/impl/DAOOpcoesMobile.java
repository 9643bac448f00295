package selverio.dao.impl;

import selverio.model.vo.OpcoesMobile;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesMobile; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesMobile extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OpcoesMobile.class;
    }
}
