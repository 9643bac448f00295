package selverio.dao.impl;

import selverio.model.vo.TransportadorAgregado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TransportadorAgregado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransportadorAgregado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TransportadorAgregado.class;
    }
}
