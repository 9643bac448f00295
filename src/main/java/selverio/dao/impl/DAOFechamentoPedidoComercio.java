package selverio.dao.impl;

import selverio.model.vo.FechamentoPedidoComercio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FechamentoPedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFechamentoPedidoComercio extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FechamentoPedidoComercio.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FechamentoPedidoComercio.class;
    }
}
