package selverio.dao.impl;

import selverio.model.vo.Cooperado;

import java.util.Date;
import java.util.List;
import org.hibernate.query.Query;
import selverio.model.vo.Cliente;
import selverio.model.vo.EventoCooperado;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for Cooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCooperado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cooperado.class;
    }

    /**
     * The cooperative member of the client, or null.
     */
    public Cooperado findCooperadoPorCliente(Cliente cliente) {
        // Order plus the one-row limit return the lowest identificador if a client has more than
        // one member, without uniqueResult failing.
        Query query = getSession().createQuery("from Cooperado c where c.cliente = :cliente order by c.identificador");
        query.setParameter("cliente", cliente);
        query.setMaxResults(1);
        return (Cooperado) query.uniqueResult();
    }

    /**
     * The titles of the member's entries of the event; with filtrarData 1 only those issued between
     * the dates.
     */
    public List findTituloPorEventoCooperado(Cooperado cooperado, EventoCooperado eventoCooperado, Short filtrarData, Date dataInicial, Date dataFinal) {
        // A null flag or any value but 1 means no date filter, and the dates are then ignored.
        boolean porData = filtrarData != null && filtrarData == 1;
        // between includes both ends. Titles are ordered by issue date, with identificador
        // breaking ties.
        Query query = getSession().createQuery("select t from Titulo t inner join t.lancamentoCooperado l"
                + " where l.cooperado = :cooperado and l.eventoCooperado = :evento"
                + (porData ? " and t.dataEmissao between :dataInicial and :dataFinal" : "")
                + " order by t.dataEmissao, t.identificador");
        query.setParameter("cooperado", cooperado);
        query.setParameter("evento", eventoCooperado);
        // The dates are bound only when their placeholders were added; otherwise binding would
        // throw.
        if (porData) {
            query.setParameter("dataInicial", dataInicial);
            query.setParameter("dataFinal", dataFinal);
        }
        return query.list();
    }
}
