package selverio.dao.impl;

import selverio.model.vo.Pedido;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Pedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pedido.class;
    }
}
