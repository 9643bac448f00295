package selverio.dao.impl;

import selverio.model.vo.TabelaIRRF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaIRRF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaIRRF extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return TabelaIRRF.class;
    }
}
