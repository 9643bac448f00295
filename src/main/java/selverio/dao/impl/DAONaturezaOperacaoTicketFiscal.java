package selverio.dao.impl;

import selverio.model.vo.NaturezaOperacaoTicketFiscal;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for NaturezaOperacaoTicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONaturezaOperacaoTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NaturezaOperacaoTicketFiscal.class;
    }

    /**
     * The ticket nature of operation with the given description, or null.
     */
    public NaturezaOperacaoTicketFiscal pesquisarNaturezaOperacaoTicketFiscal(String descricao) {
        Query query = getSession().createQuery("from NaturezaOperacaoTicketFiscal x where x.descricao = :descricao order by x.identificador");
        query.setParameter("descricao", descricao);
        // The description must match exactly. With duplicates the lowest identifier is returned,
        // and the limit keeps uniqueResult from throwing.
        query.setMaxResults(1);
        return (NaturezaOperacaoTicketFiscal) query.uniqueResult();
    }
}
