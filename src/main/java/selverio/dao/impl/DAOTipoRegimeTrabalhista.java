package selverio.dao.impl;

import selverio.model.vo.TipoRegimeTrabalhista;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoRegimeTrabalhista; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoRegimeTrabalhista extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoRegimeTrabalhista.class;
    }
}
