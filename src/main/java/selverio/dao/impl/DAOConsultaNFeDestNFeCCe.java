package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDestNFeCCe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestNFeCCe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestNFeCCe extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConsultaNFeDestNFeCCe.class;
    }
}
