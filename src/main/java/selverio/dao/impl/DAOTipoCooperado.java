package selverio.dao.impl;

import selverio.model.vo.TipoCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCooperado extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoCooperado.class;
    }
}
