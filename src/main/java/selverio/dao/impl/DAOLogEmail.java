package selverio.dao.impl;

import selverio.model.vo.LogEmail;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogEmail; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogEmail extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The class given back is the entity handled: LogEmail.
        return LogEmail.class;
    }
}
