package selverio.dao.impl;

import selverio.model.vo.TipoAdvertencia;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAdvertencia; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAdvertencia extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAdvertencia.class;
    }
}
