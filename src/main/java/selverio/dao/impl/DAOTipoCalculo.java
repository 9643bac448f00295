package selverio.dao.impl;

import selverio.model.vo.TipoCalculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCalculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCalculo extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoCalculo.class;
    }
}
