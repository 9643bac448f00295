package selverio.dao.impl;

import selverio.model.vo.ItemRemessaCnabPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemRemessaCnabPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemRemessaCnabPagamento extends CoreBaseDAO {

    /**
     * The class returned here is the entity this DAO works on; keep it ItemRemessaCnabPagamento.
     */
    @Override
    public Class getVOClass() {
        return ItemRemessaCnabPagamento.class;
    }
}
