package selverio.dao.impl;

import selverio.model.vo.ConfigValPedidos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfigValPedidos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfigValPedidos extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConfigValPedidos.class;
    }
}
