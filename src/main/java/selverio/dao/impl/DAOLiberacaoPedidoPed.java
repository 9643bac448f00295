package selverio.dao.impl;

import selverio.model.vo.LiberacaoPedidoPed;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoPedidoPed; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoPedidoPed extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LiberacaoPedidoPed's class; this DAO adds nothing more.
        return LiberacaoPedidoPed.class;
    }
}
