package selverio.dao.impl;

import selverio.model.vo.TipoCheckInOutVisita;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCheckInOutVisita; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCheckInOutVisita extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoCheckInOutVisita.class;
    }
}
