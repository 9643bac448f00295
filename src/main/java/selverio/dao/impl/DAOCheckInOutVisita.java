package selverio.dao.impl;

import selverio.model.vo.CheckInOutVisita;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CheckInOutVisita; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCheckInOutVisita extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CheckInOutVisita.class;
    }
}
