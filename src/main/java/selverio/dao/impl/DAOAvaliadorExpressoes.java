package selverio.dao.impl;

import selverio.model.vo.AvaliadorExpressoes;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AvaliadorExpressoes; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAvaliadorExpressoes extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return AvaliadorExpressoes.class;
    }
}
