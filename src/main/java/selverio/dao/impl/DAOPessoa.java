package selverio.dao.impl;

import selverio.model.vo.Pessoa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Pessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPessoa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pessoa.class;
    }
}
