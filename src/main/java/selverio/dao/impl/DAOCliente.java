package selverio.dao.impl;

import selverio.model.vo.Cliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Cliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cliente.class;
    }
}
