package selverio.dao.impl;

import selverio.model.vo.LogExclusaoLoteContabil;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogExclusaoLoteContabil; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogExclusaoLoteContabil extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LogExclusaoLoteContabil.class;
    }
}
