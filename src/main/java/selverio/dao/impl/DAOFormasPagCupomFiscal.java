package selverio.dao.impl;

import selverio.model.vo.FormasPagCupomFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FormasPagCupomFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFormasPagCupomFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return FormasPagCupomFiscal.class;
    }
}
