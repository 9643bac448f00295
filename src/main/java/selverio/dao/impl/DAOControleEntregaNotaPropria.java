package selverio.dao.impl;

import selverio.model.vo.ControleEntregaNotaPropria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ControleEntregaNotaPropria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleEntregaNotaPropria extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ControleEntregaNotaPropria.class;
    }
}
