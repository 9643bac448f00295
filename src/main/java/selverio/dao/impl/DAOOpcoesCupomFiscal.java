package selverio.dao.impl;

import selverio.model.vo.OpcoesCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesCupomFiscal extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OpcoesCupomFiscal.class;
    }
}
