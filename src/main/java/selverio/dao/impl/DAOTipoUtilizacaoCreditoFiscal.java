package selverio.dao.impl;

import selverio.model.vo.TipoUtilizacaoCreditoFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoUtilizacaoCreditoFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoUtilizacaoCreditoFiscal extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoUtilizacaoCreditoFiscal.class;
    }
}
