package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDestTransportes;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestTransportes; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestTransportes extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConsultaNFeDestTransportes.class;
    }
}
