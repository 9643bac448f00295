package selverio.dao.impl;

import selverio.model.vo.CampanhaPontVendas;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import selverio.model.vo.Pessoa;
import selverio.model.vo.CampanhaPontVendasItem;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for CampanhaPontVendas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCampanhaPontVendas extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CampanhaPontVendas.class;
    }

    /**
     * The item of the product in a campaign of the given debit/credit kind valid on the date
     * (the latest campaign first), or null.
     */
    public CampanhaPontVendasItem getCampanhaVendasProd(Produto produto, Date dataEmissao, Short debCred) {
        // Both campaign dates are inclusive. Overlapping campaigns resolve to the one that starts
        // latest, then to the lowest item identificador.
        Query query = getSession().createQuery("select i from CampanhaPontVendasItem i join i.campanhaPontVendas c"
                + " where i.produto = :produto and c.debCredito = :debCred and c.dataInicial <= :data and c.dataFinal >= :data"
                + " order by c.dataInicial desc, i.identificador");
        query.setEntity("produto", produto);
        // A null debCred matches no campaign, since "= null" is never true in SQL.
        query.setParameter("debCred", debCred);
        query.setDate("data", dataEmissao);
        query.setMaxResults(1);
        return (CampanhaPontVendasItem) query.uniqueResult();
    }

    /**
     * The points entries of the person in date order; the dates apply only when filtrarData is 1.
     */
    public List getLancamentosPontos(Short filtrarData, Date dataInicial, Date dataFinal, Pessoa pessoa) {
        // A null filtrarData, or any value other than 1, returns all entries of the person.
        boolean data = filtrarData != null && filtrarData.shortValue() == 1;
        // The date clause and its parameters go in together, because Hibernate rejects parameters
        // that are absent from the query.
        Query query = getSession().createQuery("from LancCampVendas l where l.pessoa = :pessoa"
                + (data ? " and l.dataLancamento between :dataInicial and :dataFinal" : "")
                + " order by l.dataLancamento, l.identificador");
        query.setEntity("pessoa", pessoa);
        if (data) {
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        return query.list();
    }
}
