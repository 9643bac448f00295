/*
 * Builds two JasperReports listings of rental contracts from Hibernate HQL queries whose range
 * filters are each switched on only when their flag is 1. The first method loads the matching
 * contract entities directly. The second collects billing rows as alias-keyed maps through
 * getApuracaoContrato and, when asked, attaches each row's asset totals through addAtivos. Both
 * methods write their filter values into the caller's params map, pass that map to the report
 * options service, and then ask the core report service to fill a compiled .jasper file with the
 * collected rows.
 */
package selverio.service.impl.locacaobens.contratolocacao;

import selverio.model.vo.Empresa;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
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

/**
 * Package-private holder of static helpers; it keeps no state of its own and opens sessions from
 * the shared CoreBdUtil instance on every call.
 */
class UtilListagemContratoLocacao {

    /**
     * Each filter group works the same way: a flag other than 1 makes its predicate true, so the
     * bounds are ignored, while a flag of 1 applies an inclusive BETWEEN. For example,
     * filtrarCliente=1 with clienteInicial=10 and clienteFinal=20 keeps only contracts whose
     * client id is 10 through 20, and filtrarCliente=0 keeps every client. The Short and Long
     * arguments are bound with primitive setters, so they must be non-null even when their filter
     * is off, or unboxing throws NullPointerException.
     */
    static JasperPrint gerarListagemContratoLocacao(Short filtrarDataInicial, java.util.Date dataInicialInicial,
            java.util.Date dataInicialFinal, Short filtrarDataFinal, java.util.Date dataFinalInicial,
            java.util.Date dataFinalFinal, Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarBem,
            Long bemInicial, Long bemFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
            Short filtrarTomador, Long tomadorInicial, Long tomadorFinal, Short filtrarEmpresa, Long empresaInicial,
            Long empresaFinal, Short filtrarAberto, Short filtrarFechado, Short status, String fecho, HashMap params, Nodo nodo)
            throws ExceptionService {

        // DISTINCT is needed because the item, bem and representative joins return one row per
        // combination, which would repeat a contract once per item and representative. The inner
        // joins drop contracts that have no items. Casting the validity dates to date ignores the
        // time of day, so a start at 15:00 on the final day still matches. The closing is a left
        // join, so an open contract has a null f: filtrarAberto keeps those contracts,
        // filtrarFechado keeps the closed ones, and both flags set to 1 return no rows.
        String query = " SELECT DISTINCT c "
                + " FROM ContratoLocacao c "
                + " INNER JOIN c.itensContratoLocacao itens "
                + " INNER JOIN itens.contratoLocacaoBem clb "
                + " LEFT JOIN c.representantesContrato rcc "
                + " LEFT JOIN c.fechamentoContratoLocacao  f "
                + " INNER JOIN c.empresa emp "
                + " WHERE "
                + "     (:filtrarDataInicial   <> 1 OR Cast(c.dataInicialVigencia as date)   BETWEEN :dataInicialInicial   AND :dataInicialFinal  ) AND  \n"
                + "     (:filtrarDataFinal     <> 1 OR Cast(c.dataFinalVigencia as date)     BETWEEN :dataFinalInicial     AND :dataFinalFinal    ) AND  \n"
                + "     (:filtrarBem           <> 1 OR clb.ativo.identificador BETWEEN :bemInicial           AND :bemFinal          ) AND  \n"
                + "     (:filtrarRepresentante <> 1 OR rcc.representante BETWEEN :representanteInicial AND :representanteFinal) AND  \n"
                + "     (:filtrarCliente <> 1 OR c.cliente.identificador BETWEEN :clienteInicial AND :clienteFinal) AND  \n"
                + "     (:filtrarTomador <> 1 OR c.tomador.identificador BETWEEN :tomadorInicial AND :tomadorFinal) AND  \n"
                + "     (:P_FILTRAR_EMPRESA    <> 1 OR emp.identificador       BETWEEN :P_ID_EMPRESA_INICIAL AND :P_ID_EMPRESA_FINAL )AND   \n"
                + "     (:filtrarAberto        <> 1 OR f.identificador is null) AND  \n"
                + "     (:filtrarFechado       <> 1 OR f.identificador is not null)";
        // The session is taken from the CoreBdUtil singleton and is not closed in this method.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);

        // Every named parameter in the HQL must be bound before list() runs, including the bounds
        // of disabled filters. Hibernate rejects a query that still has an unbound parameter.
        q.setShort("filtrarDataInicial", filtrarDataInicial);
        q.setDate("dataInicialInicial", dataInicialInicial);
        q.setDate("dataInicialFinal", dataInicialFinal);

        q.setShort("filtrarDataFinal", filtrarDataFinal);
        q.setDate("dataFinalInicial", dataFinalInicial);
        q.setDate("dataFinalFinal", dataFinalFinal);

        q.setShort("filtrarBem", filtrarBem);
        q.setLong("bemInicial", bemInicial);
        q.setLong("bemFinal", bemFinal);

        q.setShort("filtrarRepresentante", filtrarRepresentante);
        q.setLong("representanteInicial", representanteInicial);
        q.setLong("representanteFinal", representanteFinal);

        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);

        q.setShort("filtrarTomador", filtrarTomador);
        q.setLong("tomadorInicial", tomadorInicial);
        q.setLong("tomadorFinal", tomadorFinal);

        q.setShort("filtrarAberto", filtrarAberto);
        q.setShort("filtrarFechado", filtrarFechado);

        // The company parameters use the P_ names that are also used as their report parameter
        // keys below.
        q.setShort("P_FILTRAR_EMPRESA", filtrarEmpresa);
        q.setLong("P_ID_EMPRESA_INICIAL", empresaInicial);
        q.setLong("P_ID_EMPRESA_FINAL", empresaFinal);

        // These values go into the report parameters so the printed listing can show which filters
        // produced it. The bem range is published under the ATIVO keys.
        params.put("FILTRAR_DATA_INICIAL", filtrarDataInicial);
        params.put("DATA_INICIAL_INICIAL", dataInicialInicial);
        params.put("DATA_INICIAL_FINAL", dataInicialFinal);

        params.put("FILTRAR_DATA_FINAL", filtrarDataFinal);
        params.put("DATA_FINAL_INICIAL", dataFinalInicial);
        params.put("DATA_FINAL_FINAL", dataFinalFinal);

        params.put("FILTRAR_CLIENTE", filtrarCliente);
        params.put("CLIENTE_INICIAL", clienteInicial);
        params.put("CLIENTE_FINAL", clienteFinal);

        params.put("FILTRAR_ATIVO", filtrarBem);
        params.put("ATIVO_INICIAL", bemInicial);
        params.put("ATIVO_FINAL", bemFinal);

        params.put("P_FILTRAR_EMPRESA", filtrarEmpresa);
        params.put("P_ID_EMPRESA_INICIAL", empresaInicial);
        params.put("P_ID_EMPRESA_FINAL", empresaFinal);

        params.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
        params.put("REPRESENTANTE_INICIAL", representanteInicial);
        params.put("REPRESENTANTE_FINAL", representanteFinal);

        // STATUS and FECHO are not used by the query and are only passed on to the report.
        params.put("STATUS", status);

        params.put("FECHO", fecho);

        // The result is the list of distinct ContratoLocacao entities, and it becomes the report's
        // data source as is.
        List result = q.list();

        // The options service runs before the report context is built. It receives the same params
        // object that is later passed as parametros, along with the landscape flag and the nodo,
        // through the "setarParametrosRelatorio" operation.
        CoreServiceFactory.getServiceOpcoesRelatorio()
                .execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), "setarParametrosRelatorio");
        // The report path is the configured reports directory, then locacao, then
        // listagemcontratolocacao, then the compiled file name, joined with the platform file
        // separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "locacao" + File.separator + "listagemcontratolocacao"
                + File.separator
                + "LISTAGEM_CONTRATO_LOCACAO.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", params);
        relatorio.setAttribute("dados", result);

        // The core report service fills the compiled report from the dados list and the parametros
        // map, and its result is cast to JasperPrint.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return jasperPrint;
    }

    /**
     * The method works in a fixed order. It copies the filters into params, fills the row list by
     * querying, runs the report options step, and then fills the compiled billing report.
     */
    static JasperPrint gerarListagemFaturamentoContrto(Short exibirNotaRps, Short filtrarDataApuracao,
            java.util.Date dataApuracaoInicial, java.util.Date dataApuracaoFinal, Short filtrarDataEmissao,
            java.util.Date dataEmissaoInicial, java.util.Date dataEmissaoFinal,
            Short filtrarCliente, Long clienteInicial, Long clienteFinal,
            Short filtrarContrato, Long contratoInicial, Long contratoFinal,
            Short filtrarTomador, Long tomadorInicial, Long tomadorFinal,
            Nodo nodo, HashMap params, Empresa empresa, Short mostrarAtivo) throws ExceptionService {

        // This list starts empty and getApuracaoContrato fills it in place, so it ends up holding
        // one map per billing row.
        List<HashMap> data = new LinkedList<HashMap>();

        params.put("EXIBIR_NOTA_RPS", exibirNotaRps);
        params.put("FILTRAR_DATA_APURACAO", filtrarDataApuracao);
        params.put("DATA_APURACAO_INICIAL", dataApuracaoInicial);
        params.put("DATA_APURACAO_FINAL", dataApuracaoFinal);

        params.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
        params.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
        params.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);

        params.put("FILTRAR_CLIENTE", filtrarCliente);
        params.put("CLIENTE_INICIAL", clienteInicial);
        params.put("CLIENTE_FINAL", clienteFinal);

        params.put("FILTRAR_TOMADOR", filtrarTomador);
        params.put("TOMADOR_INICIAL", tomadorInicial);
        params.put("TOMADOR_FINAL", tomadorFinal);

        params.put("FILTRAR_CONTRATO", filtrarContrato);
        params.put("CONTRATO_INICIAL", contratoInicial);
        params.put("CONTRATO_FINAL", contratoFinal);

        // The Short and Long filter values are unboxed inside the helper, so they must not be
        // null. The empresa must not be null either, because its identifier is always bound.
        getApuracaoContrato(filtrarDataApuracao, dataApuracaoInicial, dataApuracaoFinal,
                filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarCliente, clienteInicial, clienteFinal,
                filtrarContrato, contratoInicial, contratoFinal,
                filtrarTomador, tomadorInicial, tomadorFinal,
                empresa, mostrarAtivo, data);

        // This first context is used only for the options step. A fresh context carries the report
        // inputs afterwards. This method sets no landscape flag.
        CoreRequestContext context = new CoreRequestContext();
        context.setAttribute("params", params);
        context.setAttribute("nodo", nodo);

        CoreServiceFactory.getServiceOpcoesRelatorio().execute(context, "setarParametrosRelatorio");

        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + "locacao" + File.separator
                + "listagemcontratolocacao" + File.separator
                + "LISTAGEM_FATURAMENTO_CONTRATO_LOCACAO.jasper";
        context = new CoreRequestContext();
        context.setAttribute("path", path);
        context.setAttribute("parametros", params);
        context.setAttribute("dados", data);

        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(context, "getJasperPrintDataSource");

    }

    /**
     * The company condition is always applied, while the other five ranges follow the
     * flag-equals-1 rule. Rows come back ordered by client id. Tomador, cliente, RPS and nota are
     * left joins, so a contract missing any of them still yields a row with nulls in those
     * columns.
     */
    private static void getApuracaoContrato(Short filtrarDataApuracao, java.util.Date dataApuracaoInicial, java.util.Date dataApuracaoFinal,
            Short filtrarDataEmissao, java.util.Date dataEmissaoInicial, java.util.Date dataEmissaoFinal,
            Short filtrarCliente, Long clienteInicial, Long clienteFinal,
            Short filtrarContrato, Long contratoInicial, Long contratoFinal,
            Short filtrarTomador, Long tomadorInicial, Long tomadorFinal,
            Empresa empresa, Short mostrarAtivo, List data) {
        String sql
                = " SELECT al.identificador     as ID_APURACAO, "
                + "      al.dataApuracao            as DATA_APURACAO, "
                + "      cl.identificador           as ID_CLIENTE, "
                + "      pesCli.nome                as NOME_CLIENTE, "
                + "      t.identificador            as ID_TOMADOR, "
                + "      pesTom.nome                as NOME_TOMADOR, "
                + "      c.numeroContrato           as NUMERO_CONTRATO, "
                + "     alc.valorTotal             as VALOR_TOTAL, "
                + "      alc.valorDesconto          as VALOR_DESCONTO, "
                + "      r.numero                   as NUMERO_RPS, "
                + "      r.dataEmissao              as DATA_EMISSAO_RPS, "
                + "      n.numero                   as NUMERO_NOTA, "
                + "      n.dataEmissao              as DATA_EMISSAO_NOTA, "
                + "      alc.identificador          as ID_APURACAO_LOCACAO "
                + " FROM ApuracaoLocacaoContrato alc "
                + " INNER JOIN alc.apuracaoLocacao al "
                + " INNER JOIN alc.contratoLocacao c "
                + " LEFT JOIN c.tomador t "
                + " LEFT JOIN t.pessoa pesTom "
                + " LEFT JOIN c.cliente cl "
                + " LEFT JOIN cl.pessoa pesCli "
                + " LEFT JOIN alc.rps r "
                + " LEFT JOIN alc.notaContratoLocacao n "
                + " WHERE al.empresa.identificador = :idEmpresa "
                + " AND   (:filtrarDataApuracao    <>1 OR al.dataApuracao BETWEEN :dataApuracaoInicial and :dataApuracaoFinal ) "
                + " AND   (:filtrarDataEmissao     <>1 OR al.dataEmissao BETWEEN :dataEmissaoInicial and :dataEmissaoFinal ) "
                + " AND   (:filtrarCliente         <>1 OR c.cliente.identificador BETWEEN :clienteInicial and :clienteFinal ) "
                + " AND   (:filtrarTomador         <>1 OR c.tomador.identificador BETWEEN :tomadorInicial and :tomadorFinal ) "
                + " AND   (:filtrarContrato        <>1 OR c.identificador BETWEEN :contratoInicial and :contratoFinal ) "
                + " ORDER BY cl.identificador ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(sql);

        q.setLong("idEmpresa", empresa.getIdentificador());
        q.setShort("filtrarDataApuracao", filtrarDataApuracao);
        q.setDate("dataApuracaoInicial", dataApuracaoInicial);
        q.setDate("dataApuracaoFinal", dataApuracaoFinal);

        q.setShort("filtrarDataEmissao", filtrarDataEmissao);
        q.setDate("dataEmissaoInicial", dataEmissaoInicial);
        q.setDate("dataEmissaoFinal", dataEmissaoFinal);

        q.setShort("filtrarCliente", filtrarCliente);
        q.setLong("clienteInicial", clienteInicial);
        q.setLong("clienteFinal", clienteFinal);

        q.setShort("filtrarTomador", filtrarTomador);
        q.setLong("tomadorInicial", tomadorInicial);
        q.setLong("tomadorFinal", tomadorFinal);

        q.setShort("filtrarContrato", filtrarContrato);
        q.setLong("contratoInicial", contratoInicial);
        q.setLong("contratoFinal", contratoFinal);

        // The transformer turns each row into a Map keyed by the select aliases, so the report
        // reads fields such as NUMERO_CONTRATO or VALOR_TOTAL by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        data.addAll(q.list());

        // Only the value 1 adds the asset breakdown. With mostrarAtivo 0, the rows carry no ATIVOS
        // key. A null mostrarAtivo throws here.
        if (mostrarAtivo.equals((short) 1)) {

            addAtivos(data);

        }

    }

    /**
     * Runs one extra query for each billing row, so 50 rows cost 50 more queries. Each row map
     * gains an ATIVOS list that holds one map per asset, with the event values and discounts
     * summed for that asset.
     */
    private static void addAtivos(List data) {

        for (Object o : data) {

            // The cast relies on the maps produced by the alias transformer in
            // getApuracaoContrato. Rows from any other source would fail here.
            HashMap h = (HashMap) o;
            // ID_APURACAO_LOCACAO is the alias that ties the row back to its
            // ApuracaoLocacaoContrato, and it is the only key read from the row.
            Long idApuracaoContrato = (Long) h.get("ID_APURACAO_LOCACAO");

            // Grouping by code, name and plate sums all events of an asset into one entry. The
            // inner join on events drops assets with no events in this billing. The vehicle is a
            // left join, so assets without a vehicle get a null PLACA_ATIVO.
            String hql = " SELECT a.codigo    as CODIGO_ATIVO, "
                    + "    a.nome            as NOME_ATIVO, "
                    + "    v.placa           as PLACA_ATIVO, "
                    + "    sum(alcbe.valorTotal) as VALOR_TOTAL_EVENTO , "
                    + "    sum(alcbe.valorDesconto) as VALOR_DESCONTO_EVENTO "
                    + "    FROM ApuracaoLocacaoContrato alc "
                    + "   INNER JOIN alc.apuracaoLocacaoContratoBem alcb "
                    + "   INNER JOIN alcb.apuracaoLocacaoContratoBemEvento alcbe "
                    + "   INNER JOIN alcb.contratoLocacaoBem cb "
                    + "   INNER JOIN cb.ativo a "
                    + "   LEFT  JOIN a.veiculo v "
                    + "   WHERE alc.identificador= :idApuracaoContrato   "
                    + "   group by a.codigo,a.nome,v.placa ";

            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(hql);
            q.setLong("idApuracaoContrato", idApuracaoContrato);

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            // Changing the row map while iterating is allowed because only the map's contents
            // change, never the list being looped over.
            h.put("ATIVOS", q.list());
        }

    }

}
