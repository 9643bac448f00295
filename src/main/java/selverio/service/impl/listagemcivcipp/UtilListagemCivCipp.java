/*
 * Builds the CIV or CIPP listing report for one company. gerarListagemCivCipp first runs
 * pesquisarCivCipp, which chooses the CIV or CIPP queries, adds one row per number of each
 * cancelled range, stores the cancelled and issued totals in the instance fields and sorts the
 * rows by number. Then gerarJasperPrintCivCipp copies the filters and those totals into the
 * caller's parameter map and fills the compiled report with the rows. The totals hold real values
 * only after pesquisarCivCipp has run, so the two steps must stay in this order. Every query uses
 * the session from CoreBdUtil and returns rows as maps keyed by the HQL aliases.
 */
package selverio.service.impl.listagemcivcipp;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilListagemCivCipp {

    /**
     * tipoInspecao is only ever compared against CIV, so any other value, null included, takes the
     * CIPP branch.
     */
    private static final Short CIV = 0;
    private static final Short CIPP = 1;
    /**
     * These totals belong to each instance; the constructor resets them.
     */
    private Long quantidadeCancelada;
    private Long quantidadeEmitida;

    public UtilListagemCivCipp() {
        quantidadeCancelada = 0L;
        quantidadeEmitida = 0L;
    }

    /**
     * The parameter map passed in is filled with extra keys and then reused as the report
     * parameters.
     */
    JasperPrint gerarListagemCivCipp(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short tipoInspecao, Empresa empresa, String fecho, Nodo nodo, HashMap parametros) throws ExceptionService {
        List<HashMap> dados = pesquisarCivCipp(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, tipoInspecao, empresa);
        return gerarJasperPrintCivCipp(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, tipoInspecao, fecho, nodo, parametros, dados);
    }

    /**
     * Both branches return rows with the keys NUMERO, DATA_EMISSAO, DATA_CANCELAMENTO and MOTIVO,
     * so the report and the sort can treat CIV and CIPP rows alike.
     */
    private List<HashMap> pesquisarCivCipp(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short tipoInspecao, Empresa empresa) {
        List<HashMap> dados = new ArrayList<HashMap>();
        if (CIV.equals(tipoInspecao)) {
            dados = pesquisarCiv(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
            // The size is taken before the range rows are appended, so the issued total counts
            // only main-query records. For example, 50 CIV rows with 5 cancelled give
            // TOTAL_EMITIDO 45, however many range rows follow.
            Long totalCiv = (long) dados.size();
            pesquisarInutCiv(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa, dados);
            quantidadeCancelada = totalCivCancelado(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
            quantidadeEmitida = totalCiv - totalCivCancelado(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
        } else {
            dados = pesquisarCipp(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
            Long totalCipp = (long) dados.size();
            pesquisarInutCipp(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa, dados);
            quantidadeCancelada = totalCippCancelado(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
            quantidadeEmitida = totalCipp - totalCippCancelado(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, empresa);
        }

        // An empty result skips the sort and is handed to the report as is.
        if (dados != null && !dados.isEmpty()) {
            getListaOrdenada(dados);
        }
        return dados;
    }

    /**
     * When filtrarDataEmissao is anything but 1, the OR makes the date range irrelevant and every
     * CIV of the company is listed. Casting to date drops the time, so a final date includes that
     * whole day.
     */
    private List<HashMap> pesquisarCiv(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT c.numeroCiv                     AS NUMERO, "
                + "c.dataEmissao                   AS DATA_EMISSAO, "
                + "c.dataCancelamento              AS DATA_CANCELAMENTO, "
                + "c.motivoCancelamento            AS MOTIVO "
                + "FROM Civ c "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND c.empresa = :empresa"
        );
        // setShort takes a primitive, so filtrarDataEmissao is unboxed here and must be non-null.
        // The dates are bound even when the filter ignores them.
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Cancelled ranges are filtered by their cancellation date, not their issue date. The result
     * is not returned; verificarDadosCivCipp appends it to dados.
     */
    private void pesquisarInutCiv(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT i.numeroInicial                     AS NUMERO_INICIAL, "
                + "i.numeroFinal                       AS NUMERO_FINAL, "
                + "i.dataCadastro                      AS DATA_EMISSAO, "
                + "i.dataCancelamento                  AS DATA_CANCELAMENTO, "
                + "i.motivo                            AS MOTIVO "
                + "FROM InutilizacaoCiv i "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(i.dataCancelamento AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND i.empresa = :empresa"
        );
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        verificarDadosCivCipp(dados, q.list());
    }

    /**
     * Has the same shape as pesquisarCiv but reads Cipp, with nrCpp aliased as NUMERO so both
     * types share row keys.
     */
    private List<HashMap> pesquisarCipp(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT c.nrCpp                 AS NUMERO, "
                + "c.dataEmissao           AS DATA_EMISSAO, "
                + "c.dataCancelamento      AS DATA_CANCELAMENTO, "
                + "c.motivoCancelamento    AS MOTIVO "
                + "FROM Cipp c "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND c.empresa = :empresa"
        );
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * No DATA_EMISSAO is selected here, which does not matter because verificarDadosCivCipp writes
     * null for it on every generated row.
     */
    private void pesquisarInutCipp(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa, List<HashMap> dados) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT i.numeroInicial                     AS NUMERO_INICIAL, "
                + "i.numeroFinal                       AS NUMERO_FINAL, "
                + "i.dataCancelamento                  AS DATA_CANCELAMENTO, "
                + "i.motivo                            AS MOTIVO "
                + "FROM InutilizacaoCipp i "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(i.dataCancelamento AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND i.empresa = :empresa"
        );
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        verificarDadosCivCipp(dados, q.list());
    }

    // Expands each cancelled number range into one row per number
    private void verificarDadosCivCipp(List<HashMap> dados, List<HashMap> listdadosInutCiv) {
        for (HashMap h : listdadosInutCiv) {
            Long numeroInicial = (Long) h.get("NUMERO_INICIAL");
            Long numeroFinal = (Long) h.get("NUMERO_FINAL");
            Date dataCancelamento = (Date) h.get("DATA_CANCELAMENTO");
            String motivo = (String) h.get("MOTIVO");

            // Both ends are inclusive: a range from 10 to 12 adds rows 10, 11 and 12. A range
            // whose final number is below its initial adds nothing. Each generated row copies the
            // range's cancellation date and motive and lands after the query rows until
            // getListaOrdenada reorders them.
            for (Long nrInicial = numeroInicial; nrInicial <= numeroFinal; nrInicial++) {
                HashMap hash = new HashMap();
                hash.put("NUMERO", nrInicial);
                hash.put("DATA_EMISSAO", null);
                hash.put("DATA_CANCELAMENTO", dataCancelamento);
                hash.put("MOTIVO", motivo);
                dados.add(hash);
            }

        }

    }

    private void getListaOrdenada(List<HashMap> dados) {
        // Every row needs a non-null numeric NUMERO (a CIV's is its String number); issued and range
        // rows share the key so they sort together.
        Collections.sort(dados, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // Parsing the string form accepts NUMERO as either a Long or a numeric string; for
                // example, "0012" against 7 compares as 12 against 7. Non-numeric text throws
                // NumberFormatException. Collections.sort is stable, so rows with equal numbers
                // keep their earlier order, with query rows ahead of range rows.
                Long numero1 = Long.valueOf(((HashMap) o1).get("NUMERO").toString());
                Long numero2 = Long.valueOf(((HashMap) o2).get("NUMERO").toString());
                return numero1.compareTo(numero2);
            }

        });
    }

    /**
     * Writes seven keys into the caller's parametros, which must be non-null; the caller sees
     * these entries after the call.
     */
    private JasperPrint gerarJasperPrintCivCipp(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short tipoInspecao, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {
        parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
        // These totals come from pesquisarCivCipp. Without that step they would still be the
        // constructor's zeros.
        parametros.put("TOTAL_CANCELADO", quantidadeCancelada);
        parametros.put("TOTAL_EMITIDO", quantidadeEmitida);
        parametros.put("TIPO_INSPECAO", tipoInspecao);
        parametros.put("FECHO", fecho);

        // The report options service receives the same map, portrait orientation and the nodo
        // under the action setarParametrosRelatorio before the report is filled.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", false).setAttribute("nodo", nodo),
                "setarParametrosRelatorio");
        // Resolves the compiled report under the reports directory, inside
        // inspecaoveicular/listagemcivcipp, using the platform's separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "inspecaoveicular" + File.separator + "listagemcivcipp" + File.separator + "LISTAGEM_CIV_CIPP.jasper";

        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // The core report service fills the report at path, using the rows as its data source and
        // parametros as its parameters.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");
    }
    
    /**
     * Counts CIPPs with cancelado equal to 1 under the same company and date filters. The inner
     * join on ordem leaves out any CIPP without an ordem. A count with no grouping yields exactly
     * one row, so uniqueResult returns a single map.
     */
    private Long totalCippCancelado(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT count(c.identificador) AS TOTAL_CANCELADO "
                + "FROM Cipp c "
                + "INNER JOIN c.ordem os "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND c.empresa = :empresa "
                + "AND c.cancelado = :sim"
        );
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setShort("sim", (short) 1);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Long totalCancelado = (Long) h.get("TOTAL_CANCELADO");
        return totalCancelado;
    }

    /**
     * Works like totalCippCancelado but reads Civ with no join, so every cancelled CIV that
     * matches the filters is counted.
     */
    private Long totalCivCancelado(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "SELECT DISTINCT count(c.identificador) AS TOTAL_CANCELADO "
                + "FROM Civ c "
                + "WHERE (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal) "
                + "AND c.empresa = :empresa "
                + "AND c.cancelado = :sim"
        );
        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setShort("sim", (short) 1);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        HashMap h = (HashMap) q.uniqueResult();
        Long totalCancelado = (Long) h.get("TOTAL_CANCELADO");
        return totalCancelado;
    }
}
