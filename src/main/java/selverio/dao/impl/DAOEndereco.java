package selverio.dao.impl;

import selverio.model.vo.Endereco;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Endereco; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEndereco extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: Endereco.
     */
    @Override
    public Class getVOClass() {
        return Endereco.class;
    }
}
