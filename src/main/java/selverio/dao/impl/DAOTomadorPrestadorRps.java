package selverio.dao.impl;

import selverio.model.vo.TomadorPrestadorRps;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TomadorPrestadorRps; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTomadorPrestadorRps extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TomadorPrestadorRps.class;
    }
}
