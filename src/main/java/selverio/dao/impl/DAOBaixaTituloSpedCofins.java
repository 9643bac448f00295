package selverio.dao.impl;

import selverio.model.vo.BaixaTituloSpedCofins;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BaixaTituloSpedCofins; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBaixaTituloSpedCofins extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return BaixaTituloSpedCofins.class;
    }
}
