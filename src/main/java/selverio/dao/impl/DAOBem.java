package selverio.dao.impl;

import selverio.model.vo.Bem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Bem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Bem.class;
    }
}
