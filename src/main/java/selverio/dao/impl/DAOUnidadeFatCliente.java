package selverio.dao.impl;

import selverio.model.vo.UnidadeFatCliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for UnidadeFatCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOUnidadeFatCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return UnidadeFatCliente.class;
    }
}
