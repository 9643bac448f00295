package selverio.dao.impl;

import selverio.model.vo.TipoFrete;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoFrete; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoFrete extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoFrete.class;
    }
}
