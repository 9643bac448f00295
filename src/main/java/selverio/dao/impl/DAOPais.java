package selverio.dao.impl;

import selverio.model.vo.Pais;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Pais; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPais extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pais.class;
    }
}
