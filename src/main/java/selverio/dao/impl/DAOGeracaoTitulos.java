package selverio.dao.impl;

import selverio.model.vo.GeracaoTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoTitulos extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GeracaoTitulos.class, never null.
     */
    @Override
    public Class getVOClass() {
        return GeracaoTitulos.class;
    }
}
