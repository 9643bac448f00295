package selverio.dao.impl;

import selverio.model.vo.TipoAlteracaoTitulo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAlteracaoTitulo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAlteracaoTitulo extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAlteracaoTitulo.class;
    }
}
