package selverio.dao.impl;

import selverio.model.vo.BaixaChequeTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BaixaChequeTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBaixaChequeteTerceiros extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return BaixaChequeTerceiros.class;
    }
}
