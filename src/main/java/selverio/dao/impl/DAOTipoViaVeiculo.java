package selverio.dao.impl;

import selverio.model.vo.TipoViaVeiculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoViaVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoViaVeiculo extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoViaVeiculo.class;
    }
}
