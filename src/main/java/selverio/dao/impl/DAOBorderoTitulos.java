package selverio.dao.impl;

import selverio.model.vo.BorderoTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BorderoTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBorderoTitulos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BorderoTitulos.class;
    }
}
