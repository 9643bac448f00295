package selverio.dao.impl;

import selverio.model.vo.TipoRecursoPCP;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoRecursoPCP; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoRecursoPCP extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoRecursoPCP.class;
    }
}
