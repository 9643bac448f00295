package selverio.dao.impl;

import selverio.model.vo.ItemControleEntregaNotaPropria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemControleEntregaNotaPropria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemControleEntregaNotaPropria extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ItemControleEntregaNotaPropria.class;
    }
}
