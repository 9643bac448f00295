package selverio.dao.impl;

import selverio.model.vo.TipoRegimePrevidenciario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoRegimePrevidenciario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoRegimePrevidenciario extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoRegimePrevidenciario.class;
    }
}
