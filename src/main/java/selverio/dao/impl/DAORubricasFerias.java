package selverio.dao.impl;

import selverio.model.vo.RubricasFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RubricasFerias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORubricasFerias extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RubricasFerias.class;
    }
}
