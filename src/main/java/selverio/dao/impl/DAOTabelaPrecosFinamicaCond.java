package selverio.dao.impl;

import selverio.model.vo.TabelaPrecosDinamicaCond;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaPrecosDinamicaCond; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecosFinamicaCond extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TabelaPrecosDinamicaCond.class;
    }
}
