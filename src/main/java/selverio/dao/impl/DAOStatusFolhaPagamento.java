package selverio.dao.impl;

import selverio.model.vo.StatusFolhaPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for StatusFolhaPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOStatusFolhaPagamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return StatusFolhaPagamento.class;
    }
}
