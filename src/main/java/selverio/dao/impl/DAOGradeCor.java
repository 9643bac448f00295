package selverio.dao.impl;

import selverio.model.vo.GradeCor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GradeCor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeCor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeCor.class;
    }
}
