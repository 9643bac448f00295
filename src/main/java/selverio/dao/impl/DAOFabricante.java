package selverio.dao.impl;

import selverio.model.vo.Fabricante;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Fabricante; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFabricante extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Fabricante.class;
    }
}
