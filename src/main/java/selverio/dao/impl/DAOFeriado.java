package selverio.dao.impl;

import selverio.model.vo.Feriado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Feriado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFeriado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Feriado.class;
    }
}
