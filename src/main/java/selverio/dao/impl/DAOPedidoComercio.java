package selverio.dao.impl;

import selverio.model.vo.PedidoComercio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedidoComercio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PedidoComercio.class;
    }
}
