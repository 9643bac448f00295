package selverio.dao.impl;

import selverio.model.vo.FormaPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FormaPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFormaPagamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return FormaPagamento.class;
    }
}
