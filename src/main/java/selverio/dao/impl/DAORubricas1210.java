package selverio.dao.impl;

import selverio.model.vo.Rubricas1210;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Rubricas1210; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORubricas1210 extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return Rubricas1210.class;
    }
}
