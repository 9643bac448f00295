package selverio.dao.impl;

import selverio.model.vo.BusinessIntelligence;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BusinessIntelligence; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBusinessIntelligence extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BusinessIntelligence.class;
    }
}
