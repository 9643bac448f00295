package selverio.dao.impl;

import selverio.model.vo.SituacaoItemPedido;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SituacaoItemPedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoItemPedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SituacaoItemPedido.class;
    }
}
