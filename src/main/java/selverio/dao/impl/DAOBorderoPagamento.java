package selverio.dao.impl;

import selverio.model.vo.BorderoPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BorderoPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBorderoPagamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BorderoPagamento.class;
    }
}
