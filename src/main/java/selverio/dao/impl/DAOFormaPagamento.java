package selverio.dao.impl;

import selverio.model.vo.FormaPagamento;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for FormaPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFormaPagamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return FormaPagamento.class;
    }

    /**
     * The first payment form registered (lowest id), or null when none.
     */
    public FormaPagamento pesquisarFormaPagamento() {
        // Without the order the row picked would depend on the database; the limit also keeps
        // uniqueResult from failing.
        Query query = getSession().createQuery("from FormaPagamento x order by x.identificador");
        query.setMaxResults(1);
        return (FormaPagamento) query.uniqueResult();
    }
}
