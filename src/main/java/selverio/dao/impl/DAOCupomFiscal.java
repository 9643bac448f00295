package selverio.dao.impl;

import selverio.model.vo.CupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CupomFiscal.class;
    }
}
