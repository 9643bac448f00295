package selverio.dao.impl;

import selverio.model.vo.Rubricas2299;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Rubricas2299; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORubricas2299 extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return Rubricas2299.class;
    }
}
