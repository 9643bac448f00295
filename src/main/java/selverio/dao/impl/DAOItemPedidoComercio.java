package selverio.dao.impl;

import selverio.model.vo.ItemPedidoComercio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemPedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemPedidoComercio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ItemPedidoComercio.class;
    }
}
