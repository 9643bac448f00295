package selverio.dao.impl;

import selverio.model.vo.LogStatusCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogStatusCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogStatusCooperado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LogStatusCooperado's class; this DAO adds nothing else.
        return LogStatusCooperado.class;
    }
}
