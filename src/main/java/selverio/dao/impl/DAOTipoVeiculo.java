package selverio.dao.impl;

import selverio.model.vo.TipoVeiculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoVeiculo.class;
    }
}
