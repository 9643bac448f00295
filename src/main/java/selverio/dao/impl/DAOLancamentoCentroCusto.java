package selverio.dao.impl;

import selverio.model.vo.LancamentoCentroCusto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LancamentoCentroCusto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLancamentoCentroCusto extends CoreBaseDAO {

    /**
     * The class given back here is the entity handled, LancamentoCentroCusto.
     */
    @Override
    public Class getVOClass() {
        return LancamentoCentroCusto.class;
    }
}
