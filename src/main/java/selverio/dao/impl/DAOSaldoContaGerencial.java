package selverio.dao.impl;

import selverio.model.impl.SaldoContaGerencial;
import selverio.model.vo.LancamentoCtbGerencial;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreBaseDAO;

import org.hibernate.Query;

/**
 * Balances of the management accounts, summed from the management entries
 * (LancamentoCtbGerencial) of a period: credits add, debits subtract (debCred 1 is credit, 0 is
 * debit). saldoAtual sums the realized entries only (provRealizado 0), saldoAtualProv every entry
 * in the provisioned range, so it includes the provisioned ones.
 */
public class DAOSaldoContaGerencial extends CoreBaseDAO {

    /**
     * Stored codes of debCred, provRealizado, tipoLancamento and tipoData, compared in the query
     * and the summing below.
     */
    private static final short CREDITO = 1;
    private static final short REALIZADO = 0;
    private static final short COMPETENCIA_LIQUIDACAO = 2;
    private static final short DATA_PREVISTA = 1;

    @Override
    public Class getVOClass() {
        return LancamentoCtbGerencial.class;
    }

    /**
     * Balances per account code from codigoIn to codigoFim, for the companies with identifier from
     * idEmpIn to idEmpFim and the entries whose provRealizado lies between provisionadoInicial and
     * provisionadoFinal. tipoLancamento 0 (competence) or 1 (settlement) also takes the entries
     * made for both (2); 2 or null takes every entry. tipoData 1 filters by dataPrevista, else by
     * dataCadastro. A null bound is not filtered.
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataIn, Date dataFim, String codigoIn, String codigoFim, Long idEmpIn, Long idEmpFim,
            Short provisionadoInicial, Short provisionadoFinal, Short tipoLancamento, Short tipoData) {
        // Null cost centre bounds leave the cost centre out of the filter.
        return findSaldoGerencial(dataIn, dataFim, codigoIn, codigoFim, idEmpIn, idEmpFim, provisionadoInicial, provisionadoFinal, tipoLancamento, tipoData, null, null);
    }

    /**
     * Same as the ten-argument form, limited to the entries of the cost centres with identifier
     * from idCCIn to idCCFim (when both are given).
     */
    public List<SaldoContaGerencial> findSaldoGerencial(Date dataIn, Date dataFim, String codigoIn, String codigoFim, Long idEmpIn, Long idEmpFim,
            Short provisionadoInicial, Short provisionadoFinal, Short tipoLancamento, Short tipoData, Long idCCIn, Long idCCFim) {
        // A null tipoData, or any value other than 1, filters by dataCadastro.
        String campoData = (tipoData != null && tipoData == DATA_PREVISTA) ? "l.dataPrevista" : "l.dataCadastro";
        // Parameter names stay unique because each addRange call uses its own prefix plus In or
        // Fim.
        Map<String, Object> params = new LinkedHashMap<>();
        StringBuilder hql = new StringBuilder("select pc.codigo, l.debCred, l.provRealizado, sum(l.valor)"
                + " from LancamentoCtbGerencial l inner join l.planoContaGerencial pc where 1 = 1");
        // The where clause starts with 1 = 1, so every filter can begin with " and ".
        addRange(hql, params, "pc.codigo", "codigo", codigoIn, codigoFim);
        addRange(hql, params, campoData, "data", dataIn, dataFim);
        addRange(hql, params, "l.empresa.identificador", "emp", idEmpIn, idEmpFim);
        addRange(hql, params, "l.provRealizado", "prov", provisionadoInicial, provisionadoFinal);
        // Unlike the other ranges, this one applies only when both bounds are given. One bound
        // alone is ignored.
        if (idCCIn != null && idCCFim != null) {
            addRange(hql, params, "l.centroCusto.identificador", "cc", idCCIn, idCCFim);
        }
        // Entries marked 2 belong to both competence and settlement, so they join either single
        // type.
        if (tipoLancamento != null && tipoLancamento != COMPETENCIA_LIQUIDACAO) {
            hql.append(" and (l.tipoLancamento = :tipoLancamento or l.tipoLancamento = :ambos)");
            params.put("tipoLancamento", tipoLancamento);
            params.put("ambos", COMPETENCIA_LIQUIDACAO);
        }
        // Grouping by debCred and provRealizado gives up to several rows per code, merged into one
        // balance below. Ordering by code fixes the order of the result.
        hql.append(" group by pc.codigo, l.debCred, l.provRealizado order by pc.codigo");
        Query query = getSession().createQuery(hql.toString());
        for (Map.Entry<String, Object> p : params.entrySet()) {
            // Dates are bound with setDate, as dates rather than timestamps.
            if (p.getValue() instanceof Date) {
                query.setDate(p.getKey(), (Date) p.getValue());
            } else {
                query.setParameter(p.getKey(), p.getValue());
            }
        }
        Map<String, SaldoContaGerencial> saldos = new LinkedHashMap<>();
        for (Object o : query.list()) {
            Object[] row = (Object[]) o;
            String codigo = (String) row[0];
            Short debCred = (Short) row[1];
            Short provRealizado = (Short) row[2];
            // A null sum counts as 0.
            double valor = row[3] == null ? 0d : ((Number) row[3]).doubleValue();
            // Any debCred other than 1, null included, counts as debit. Example: credits 500 and
            // debits 200 give 300.
            if (debCred == null || debCred != CREDITO) {
                valor = -valor;
            }
            SaldoContaGerencial saldo = saldos.get(codigo);
            if (saldo == null) {
                saldo = new SaldoContaGerencial();
                saldo.setCodigo(codigo);
                saldos.put(codigo, saldo);
            }
            // Every row counts toward saldoAtualProv, but only realized rows (0) count toward
            // saldoAtual. Example: a realized credit of 300 and a provisioned debit of 100 give
            // saldoAtual 300 and saldoAtualProv 200.
            saldo.setSaldoAtualProv(saldo.getSaldoAtualProv() + valor);
            if (provRealizado != null && provRealizado == REALIZADO) {
                saldo.setSaldoAtual(saldo.getSaldoAtual() + valor);
            }
        }
        // Accounts with no entries inside the filters have no element in the list.
        return new ArrayList<>(saldos.values());
    }

    /**
     * Both bounds are inclusive, and either may be null independently.
     */
    private static void addRange(StringBuilder hql, Map<String, Object> params, String field, String name, Object inicio, Object fim) {
        if (inicio != null) {
            hql.append(" and ").append(field).append(" >= :").append(name).append("In");
            params.put(name + "In", inicio);
        }
        if (fim != null) {
            hql.append(" and ").append(field).append(" <= :").append(name).append("Fim");
            params.put(name + "Fim", fim);
        }
    }
}
