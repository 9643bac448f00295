package selverio.dao.impl;

import selverio.model.vo.VerbasRescisorias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for VerbasRescisorias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOVerbasRescisorias extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return VerbasRescisorias.class;
    }
}
