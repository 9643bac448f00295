package selverio.dao.impl;

import selverio.model.vo.BaixaTituloSpedPis;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BaixaTituloSpedPis; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBaixaTituloSpedPis extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return BaixaTituloSpedPis.class;
    }
}
