package selverio.dao.impl;

import selverio.model.vo.CodigoAjustePisCofins;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CodigoAjustePisCofins; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCodigoAjustePisCofins extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CodigoAjustePisCofins.class;
    }
}
