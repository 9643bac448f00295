package selverio.dao.impl;

import selverio.model.vo.LogRecLancCtbGerencial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogRecLancCtbGerencial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogRecLancCtbGerencial extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Must stay the LogRecLancCtbGerencial class, the only thing supplied.
        return LogRecLancCtbGerencial.class;
    }
}
