package selverio.dao.impl;

import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for UnidadeFederativa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOUnidadeFederativa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return UnidadeFederativa.class;
    }
}
