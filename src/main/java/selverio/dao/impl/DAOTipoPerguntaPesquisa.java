package selverio.dao.impl;

import selverio.model.vo.TipoPerguntaPesquisa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoPerguntaPesquisa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoPerguntaPesquisa extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoPerguntaPesquisa.class;
    }
}
