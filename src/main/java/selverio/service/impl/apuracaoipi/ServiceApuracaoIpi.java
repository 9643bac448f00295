/*
 * Sums the company's non-cancelled fiscal book rows in the period with one native SQL query,
 * grouped by CFOP, IPI incidence and entry/exit flag. While turning each group into an
 * AgrupamentoValorIpi, it splits the group's IPI into debit or credit. It then reads the credit
 * balance of the previous apuration and returns everything in one map.
 */
package selverio.service.impl.apuracaoipi;

import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.Cfop;
import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaIpi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Query;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * The book figures of an IPI apuration (UtilityApuracaoIPI completes it with the adjustments).
 */
public class ServiceApuracaoIpi extends CoreService {

    public static final String CALCULAR_VALORES_IPI = "calcularValoresIpi";

    /**
     * Reads dataIn, dataFim and empresa (tpApuracao only tags the period). Gives valorDebito (IPI
     * of the exits), valorCredito (credited IPI of the entries), valorSaldoAnt (credit balance of
     * the company's last apuration before the period), no generated adjustments, and dados: the
     * book's IPI grouped by CFOP and IPI incidence.
     */
    public HashMap calcularValoresIpi(CoreRequestContext request) {
        Date dataIn = (Date) request.getAttribute("dataIn");
        Date dataFim = (Date) request.getAttribute("dataFim");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        // The coalesce calls turn a sum with no values into 0, so the Number casts below never
        // meet null; a null cancelado counts as not cancelled.
        String sql = "select l.id_cfop as ID_CFOP, l.id_incidencia_ipi as ID_INCIDENCIA_IPI, l.entrada_saida_natureza_op as ENT_SAI,"
                + " coalesce(sum(l.valor_ipi_tributado), 0) as BASE_CALCULO, coalesce(sum(l.valor_ipi_industria), 0) as VALOR_IPI,"
                + " coalesce(sum(l.valor_total), 0) as VALOR_CONTABIL"
                + " from livro_fiscal l"
                + " where l.id_empresa = :empresa and l.data_livro between :dataIn and :dataFim"
                + " and (l.cancelado is null or l.cancelado = 0)"
                + " group by l.id_cfop, l.id_incidencia_ipi, l.entrada_saida_natureza_op";
        Query q = CoreBdUtil.getInstance().getSession().createSQLQuery(sql);
        q.setLong("empresa", empresa.getIdentificador());
        // setDate binds only the date part, and between includes both ends, so rows dated dataIn
        // and rows dated dataFim are both summed.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);

        double debito = 0.0;
        double credito = 0.0;
        List<AgrupamentoValorIpi> dados = new ArrayList<>();
        for (Object o : q.list()) {
            Object[] linha = (Object[]) o;
            double valorIpi = ((Number) linha[4]).doubleValue();
            // Flag 1 marks an exit and its IPI goes to debit; any other value, null included, goes
            // to credit. Example: groups (1, 50.0) and (0, 20.0) give debito 50.0 and credito
            // 20.0.
            if (linha[2] != null && ((Number) linha[2]).shortValue() == 1) {
                debito += valorIpi;
            } else {
                credito += valorIpi;
            }
            AgrupamentoValorIpi a = new AgrupamentoValorIpi();
            // Each id is loaded from the session separately for every group; a null id leaves the
            // field unset.
            if (linha[0] != null) {
                a.setCfop(CoreBdUtil.getInstance().getSession().get(Cfop.class, ((Number) linha[0]).longValue()));
            }
            if (linha[1] != null) {
                a.setIncidenciaIpi(CoreBdUtil.getInstance().getSession().get(IncidenciaIpi.class, ((Number) linha[1]).longValue()));
            }
            a.setBaseCalculo(((Number) linha[3]).doubleValue());
            a.setValorIpi(valorIpi);
            a.setValorContabil(((Number) linha[5]).doubleValue());
            dados.add(a);
        }

        // Descending order with a single result keeps the apuration that ends nearest before
        // dataIn; one ending on dataIn itself is left out by the strict comparison.
        Query ant = CoreBdUtil.getInstance().getSession().createQuery("select a.saldoCredor from ApuracaoIPI a"
                + " where a.empresa = :empresa and a.dataFinal < :dataIn order by a.dataFinal desc");
        ant.setEntity("empresa", empresa);
        ant.setDate("dataIn", dataIn);
        ant.setMaxResults(1);
        Double saldoAnterior = (Double) ant.uniqueResult();

        HashMap h = new HashMap();
        h.put("valorDebito", debito);
        h.put("valorCredito", credito);
        // With no earlier apuration the balance is 0.0 rather than null.
        h.put("valorSaldoAnt", saldoAnterior != null ? saldoAnterior : 0.0);
        h.put("ajustesDebitos", new ArrayList<AjusteApuracaoIpi>());
        h.put("ajustesCreditos", new ArrayList<AjusteApuracaoIpi>());
        h.put("dados", dados);
        return h;
    }
}
