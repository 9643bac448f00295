package selverio.dao.impl;

import selverio.model.vo.ProvisaoFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ProvisaoFerias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOProvisaoFerias extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProvisaoFerias.class;
    }
}
