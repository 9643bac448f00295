package selverio.dao.impl;

import selverio.model.vo.IncidenciaPisCofins;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IncidenciaPisCofins; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIncidenciaPisCofins extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IncidenciaPisCofins.
     */
    @Override
    public Class getVOClass() {
        return IncidenciaPisCofins.class;
    }
}
