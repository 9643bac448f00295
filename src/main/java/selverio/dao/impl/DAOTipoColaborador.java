package selverio.dao.impl;

import selverio.model.vo.TipoColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoColaborador extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoColaborador.class;
    }
}
