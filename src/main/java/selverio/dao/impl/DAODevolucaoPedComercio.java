package selverio.dao.impl;

import selverio.model.vo.DevolucaoPedComercio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DevolucaoPedComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODevolucaoPedComercio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DevolucaoPedComercio.class;
    }
}
