package selverio.dao.impl;

import selverio.model.vo.LogAlteracaoTabPrecoCupom;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogAlteracaoTabPrecoCupom; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogAlteracaoTabPrecoCupom extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LogAlteracaoTabPrecoCupom.class;
    }
}
