package selverio.dao.impl;

import selverio.model.vo.Rubricas1200;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Rubricas1200; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORubricas1200 extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return Rubricas1200.class;
    }
}
