package selverio.dao.impl;

import selverio.model.vo.TipoLogradouroEndereco;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoLogradouroEndereco; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoLogradouroEndereco extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoLogradouroEndereco.class;
    }
}
