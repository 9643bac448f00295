package selverio.dao.impl;

import selverio.model.vo.ConjuntoTransportador;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import org.hibernate.Query;

/**
 * DAO for ConjuntoTransportador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConjuntoTransportador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConjuntoTransportador.class;
    }

    /**
     * The transport set with the given start and end dates (a null end date matches only sets
     * without one) whose driver has the given CPF/CNPJ, or null.
     */
    public ConjuntoTransportador pesquisarConjuntoTransportador(Date dataInicial, Date dataFinal, String cpfCnpj) {
        // The end-date clause is built to match the argument. SQL "= null" never matches, so a
        // null dataFinal becomes "is null".
        Query query = getSession().createQuery("from ConjuntoTransportador x where x.dataInicial = :dataInicial"
                + (dataFinal != null ? " and x.dataFinal = :dataFinal" : " and x.dataFinal is null")
                + " and x.motorista.pessoa.complemento.cnpj = :cpfCnpj order by x.identificador");
        // setTimestamp compares date and time, so dataInicial must equal the stored value, not
        // just fall on the same day.
        query.setTimestamp("dataInicial", dataInicial);
        // dataFinal is bound only when its placeholder was added; binding a name the query lacks
        // makes Hibernate throw.
        if (dataFinal != null) {
            query.setTimestamp("dataFinal", dataFinal);
        }
        query.setParameter("cpfCnpj", cpfCnpj);
        query.setMaxResults(1);
        return (ConjuntoTransportador) query.uniqueResult();
    }

    /**
     * The transport set in force on the date (started on or before it, not ended before it) that
     * holds the vehicle of the given plate, or null.
     */
    public ConjuntoTransportador findConjuntoTranspPorPlaca(Date data, String placa) {
        // Both bounds are inclusive, and a set with a null dataFinal stays in force from its start
        // onward. If several sets overlap, the lowest identificador wins.
        Query query = getSession().createQuery("select distinct x from ConjuntoTransportador x inner join x.conjuntoTranspVeiculo v"
                + " where v.veiculo.placa = :placa and x.dataInicial <= :data and (x.dataFinal is null or x.dataFinal >= :data)"
                + " order by x.identificador");
        query.setParameter("placa", placa);
        query.setTimestamp("data", data);
        query.setMaxResults(1);
        return (ConjuntoTransportador) query.uniqueResult();
    }
}
