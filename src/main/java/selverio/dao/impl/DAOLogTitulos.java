package selverio.dao.impl;

import selverio.model.vo.LogTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogTitulos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LogTitulos.class;
    }
}
