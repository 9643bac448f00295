package selverio.dao.impl;

import selverio.model.vo.Veiculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Veiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Veiculo.class;
    }
}
