package selverio.dao.impl;

import selverio.model.vo.ServidorEmail;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ServidorEmail; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOServidorEmail extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return ServidorEmail.class;
    }
}
