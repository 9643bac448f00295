package selverio.dao.impl;

import selverio.model.vo.TipoOcorrenciaPonto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoOcorrenciaPonto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoOcorrenciaPonto extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoOcorrenciaPonto.class;
    }
}
