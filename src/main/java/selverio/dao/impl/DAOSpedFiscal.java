package selverio.dao.impl;

import selverio.model.vo.SpedFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SpedFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSpedFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SpedFiscal.class;
    }
}
