package selverio.dao.impl;

import selverio.model.vo.RenegociacaoTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RenegociacaoTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORenegociacaoTitulos extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RenegociacaoTitulos.class;
    }
}
