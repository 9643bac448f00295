package selverio.dao.impl;

import selverio.model.vo.TipoAlteracaoSalarial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAlteracaoSalarial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAlteracaoSalarial extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAlteracaoSalarial.class;
    }
}
