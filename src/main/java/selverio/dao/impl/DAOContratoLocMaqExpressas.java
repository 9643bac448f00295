package selverio.dao.impl;

import selverio.model.vo.ContratoLocMaqExpressas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ContratoLocMaqExpressas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOContratoLocMaqExpressas extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ContratoLocMaqExpressas.class;
    }
}
