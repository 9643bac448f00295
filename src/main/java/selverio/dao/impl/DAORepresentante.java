package selverio.dao.impl;

import selverio.model.vo.Representante;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Representante; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORepresentante extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Representante.class;
    }
}
