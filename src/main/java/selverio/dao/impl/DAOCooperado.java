package selverio.dao.impl;

import selverio.model.vo.Cooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Cooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCooperado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cooperado.class;
    }
}
