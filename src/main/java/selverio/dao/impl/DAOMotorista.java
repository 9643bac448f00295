package selverio.dao.impl;

import selverio.model.vo.Motorista;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Motorista; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMotorista extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Motorista.class;
    }
}
