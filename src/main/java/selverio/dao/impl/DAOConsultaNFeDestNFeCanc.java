package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDestNFeCanc;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestNFeCanc; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestNFeCanc extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConsultaNFeDestNFeCanc.class;
    }
}
