package selverio.dao.impl;

import selverio.model.vo.TipoReembolsoContSistemas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoReembolsoContSistemas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoReembolsoContSistemas extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoReembolsoContSistemas.class;
    }
}
