package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDest;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDest; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDest extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsultaNFeDest.class;
    }
}
