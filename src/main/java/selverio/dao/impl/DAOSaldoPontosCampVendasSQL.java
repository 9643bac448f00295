package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.impl.SaldoPontoVendas;
import selverio.model.vo.LancCampVendas;

import java.util.Date;
import org.hibernate.Query;

/**
 * DAO for the points balance of the sales points campaigns, summed from their entries
 * (LancCampVendas: debCred 1 credit, 0 debit).
 */
public class DAOSaldoPontosCampVendasSQL extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return LancCampVendas.class;
    }

    /**
     * Credited and debited points of the person and their balance; the dates apply only when
     * filtrarData is 1.
     */
    public SaldoPontoVendas getSaldoPontos(Long idPessoa, Short filtrarData, Date dataInicial, Date dataFinal) {
        // Any filtrarData other than 1, null included, ignores the dates.
        boolean data = filtrarData != null && filtrarData.shortValue() == 1;
        // coalesce makes each sum 0 when the person has no entries, so the row is never null and
        // the casts below hold. debCred values other than 0 and 1 count in neither sum.
        Query query = getSession().createQuery("select coalesce(sum(case when l.debCred = 1 then l.qtdPontos else 0 end), 0),"
                + " coalesce(sum(case when l.debCred = 0 then l.qtdPontos else 0 end), 0)"
                + " from LancCampVendas l where l.pessoa.identificador = :idPessoa"
                + (data ? " and l.dataLancamento between :dataInicial and :dataFinal" : ""));
        query.setParameter("idPessoa", idPessoa);
        if (data) {
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        Object[] soma = (Object[]) query.uniqueResult();
        SaldoPontoVendas saldo = new SaldoPontoVendas();
        saldo.setIdPessoa(idPessoa);
        saldo.setPontosCredito(((Number) soma[0]).doubleValue());
        saldo.setPontosDebito(((Number) soma[1]).doubleValue());
        // Example: 120 points credited and 45 debited give a balance of 75.
        saldo.setSaldo(saldo.getPontosCredito() - saldo.getPontosDebito());
        return saldo;
    }
}
