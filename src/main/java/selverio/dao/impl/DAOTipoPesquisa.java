package selverio.dao.impl;

import selverio.model.vo.TipoPesquisa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoPesquisa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoPesquisa extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoPesquisa.class;
    }
}
