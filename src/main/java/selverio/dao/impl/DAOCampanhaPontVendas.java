package selverio.dao.impl;

import selverio.model.vo.CampanhaPontVendas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CampanhaPontVendas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCampanhaPontVendas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CampanhaPontVendas.class;
    }
}
