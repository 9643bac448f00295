package selverio.dao.impl;

import selverio.model.vo.MeioPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MeioPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMeioPagamento extends CoreBaseDAO {

    /**
     * Hands MeioPagamento to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return MeioPagamento.class;
    }
}
