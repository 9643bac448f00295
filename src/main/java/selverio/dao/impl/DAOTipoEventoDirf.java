package selverio.dao.impl;

import selverio.model.vo.TipoEventoDirf;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoEventoDirf; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoEventoDirf extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoEventoDirf.class;
    }
}
