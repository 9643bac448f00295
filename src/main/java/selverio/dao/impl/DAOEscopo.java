package selverio.dao.impl;

import selverio.model.vo.Escopo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Escopo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEscopo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Escopo.class;
    }
}
