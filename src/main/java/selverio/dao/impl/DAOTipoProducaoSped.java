package selverio.dao.impl;

import selverio.model.vo.TipoProducaoSped;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoProducaoSped; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoProducaoSped extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoProducaoSped.class;
    }
}
