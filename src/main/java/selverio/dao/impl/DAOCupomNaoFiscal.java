package selverio.dao.impl;

import selverio.model.vo.CupomNaoFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CupomNaoFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCupomNaoFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CupomNaoFiscal.class;
    }
}
