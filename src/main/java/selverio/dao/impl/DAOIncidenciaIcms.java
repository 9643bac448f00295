package selverio.dao.impl;

import selverio.model.vo.IncidenciaIcms;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IncidenciaIcms; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIncidenciaIcms extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IncidenciaIcms.
     */
    @Override
    public Class getVOClass() {
        return IncidenciaIcms.class;
    }
}
