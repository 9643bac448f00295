package selverio.dao.impl;

import selverio.model.vo.TipoCalculoEvento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCalculoEvento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCalculoEvento extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoCalculoEvento.class;
    }
}
