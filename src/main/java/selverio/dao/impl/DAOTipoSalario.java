package selverio.dao.impl;

import selverio.model.vo.TipoSalario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoSalario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoSalario extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoSalario.class;
    }
}
