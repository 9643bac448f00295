package selverio.dao.impl;

import selverio.model.vo.TipoRodadoVeiculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoRodadoVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoRodadoVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoRodadoVeiculo.class;
    }
}
