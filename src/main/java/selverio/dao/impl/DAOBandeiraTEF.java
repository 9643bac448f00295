package selverio.dao.impl;

import selverio.model.vo.BandeiraTEF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BandeiraTEF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBandeiraTEF extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return BandeiraTEF.class;
    }
}
