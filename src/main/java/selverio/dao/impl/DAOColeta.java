package selverio.dao.impl;

import selverio.model.vo.Coleta;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Coleta; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOColeta extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Coleta.class;
    }
}
