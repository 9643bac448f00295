package selverio.dao.impl;

import selverio.model.vo.IncidenciaIpi;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IncidenciaIpi; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIncidenciaIpi extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IncidenciaIpi.
     */
    @Override
    public Class getVOClass() {
        return IncidenciaIpi.class;
    }
}
