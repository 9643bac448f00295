package selverio.dao.impl;

import selverio.model.vo.ConfNFTerceirosNF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfNFTerceirosNF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfNFTerceirosNF extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConfNFTerceirosNF.class;
    }
}
