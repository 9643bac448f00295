package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDestNFeAut;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestNFeAut; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestNFeAut extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConsultaNFeDestNFeAut.class;
    }
}
