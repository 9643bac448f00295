package selverio.dao.impl;

import selverio.model.vo.PedidoAlmoxarifado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PedidoAlmoxarifado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedidoAlmoxarifado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PedidoAlmoxarifado.class;
    }
}
