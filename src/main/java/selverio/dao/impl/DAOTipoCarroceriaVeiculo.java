package selverio.dao.impl;

import selverio.model.vo.TipoCarroceriaVeiculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoCarroceriaVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCarroceriaVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoCarroceriaVeiculo.class;
    }
}
