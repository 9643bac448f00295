package selverio.dao.impl;

import selverio.model.vo.RemessaCnabPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RemessaCnabPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORemessaCnabPagamento extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RemessaCnabPagamento.class;
    }
}
