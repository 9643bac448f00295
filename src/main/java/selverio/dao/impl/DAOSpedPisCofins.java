package selverio.dao.impl;

import selverio.model.vo.SpedPisCofins;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SpedPisCofins; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSpedPisCofins extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SpedPisCofins.class;
    }
}
