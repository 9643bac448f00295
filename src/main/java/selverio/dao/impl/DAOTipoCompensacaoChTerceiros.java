package selverio.dao.impl;

import selverio.model.vo.TipoCompensacaoChTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCompensacaoChTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCompensacaoChTerceiros extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoCompensacaoChTerceiros.class;
    }
}
