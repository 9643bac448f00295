package selverio.dao.impl;

import selverio.model.vo.PreVendaCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PreVendaCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPreVendaCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreVendaCupomFiscal.class;
    }
}
