/*
 * Builds the data and parameters for the compiled report
 * LISTAGEM_DETALHAMENTO_SALDO_AGENCIA_VALOR.jasper and returns the filled JasperPrint. The entry
 * method reads its filters from a CoreRequestContext and always builds a per-account balance list.
 * Depending on the report type, it also builds either per-day totals of settled titles or per-day
 * detail lists of titles and bank movements. Every lookup is a native SQL query on the session
 * from CoreBdUtil, and each query uses the same "(:FLAG <> 1 OR condition)" pattern so that one
 * statement serves both filtered and unfiltered runs. Rows come back as mutable maps from
 * AliasToEntityMapResultTransformer, and the code adds keys to those maps in place before handing
 * them to the report.
 */
package selverio.service.impl.listagensFinanceiro;

import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state, so every call works only from the request it receives and from the database
 * session.
 */
public class UtilGeraDetalhamentoSaldoContaValor {

    /**
     * Requires the attributes tipoRelatorio, exibirTotaisTitPorDia and parametros to be present,
     * since they are dereferenced without a null check. The flag attributes must be Short values
     * and tipoRelatorio an Integer, because the casts below would fail otherwise. The two optional
     * lists stay empty unless the report type selects them: type 0 with daily totals switched on
     * fills relatorioLancamentoSintetico, type 1 fills relatorioAnalitico, and any other type
     * leaves both empty.
     */
    JasperPrint gerarDetalhamentoSaldoContaValor(CoreRequestContext request) throws ExceptionService {

        Integer tipoRelatorio = (Integer) request.getAttribute("tipoRelatorio");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Integer filtrarContaValores = (Integer) request.getAttribute("filtrarContaValores");
        ContaValores contaValoresInicial = (ContaValores) request.getAttribute("contaInicial");
        ContaValores contaValoresFinal = (ContaValores) request.getAttribute("contaFinal");
        Short filtrarEmpresa = (Short) request.getAttribute("filtrarEmpresa");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        Short exibirTitulosRecebimento = (Short) request.getAttribute("exibirTitulosRecebimento");
        Short exibirTitulosPagamento = (Short) request.getAttribute("exibirTitulosPagamento");
        Short exibirMovBancarioCredito = (Short) request.getAttribute("exibirMovBancarioCredito");
        Short exibirMovBancarioDebito = (Short) request.getAttribute("exibirMovBancarioDebito");
        Short exibirTransferencias = (Short) request.getAttribute("exibirTransferencias");
        Short exibirTotaisTitPorDia = (Short) request.getAttribute("exibirTotaisTitPorDia");
        Short exibirObservacao = (Short) request.getAttribute("exibirObservacao");
        Short dadosImpresso = (Short) request.getAttribute("dadosImpresso");
        Short imprimirContasInativas = (Short) request.getAttribute("imprimirContasInativas");
        Short impSomContaValCompFluxoCaixa = (Short) request.getAttribute("impSomContaValCompFluxoCaixa");
        Short EXIBIR_COBRANCA_DESCONTADA = (Short) request.getAttribute("EXIBIR_COBRANCA_DESCONTADA");

        // The per-account balance list is built for every report type, so the report always
        // receives account rows.
        List<HashMap> relatorioSintetico
                = getRelatorioSintetico(dataInicial, dataFinal, filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

        // Starts as an empty list rather than null, so the report gets an empty list when this
        // section is not selected.
        List<HashMap> relatorioLancamentoSintetico = new ArrayList<>();

        List<HashMap> relatorioAnalitico = new ArrayList<>();

        // The (short) cast matters because Short.equals returns false for an Integer argument;
        // comparing with a plain 1 would never match. tipoRelatorio is an Integer, so equals(0)
        // works without a cast.
        if (tipoRelatorio.equals(0) && exibirTotaisTitPorDia.equals((short) 1)) {
            relatorioLancamentoSintetico
                    = getLancamentosSintetico(dataInicial, dataFinal, filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa, exibirTotaisTitPorDia, EXIBIR_COBRANCA_DESCONTADA);
        }
        // Unboxes tipoRelatorio, so a null value throws here as well.
        if (tipoRelatorio == 1) {
            relatorioAnalitico
                    = getRelatorioAnalitico(dataInicial, dataFinal, filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, exibirTitulosRecebimento, exibirTitulosPagamento, exibirMovBancarioCredito, exibirMovBancarioDebito, exibirTransferencias, imprimirContasInativas, impSomContaValCompFluxoCaixa, EXIBIR_COBRANCA_DESCONTADA);
        }

        // The three lists become fields of one map, and that map is wrapped in a one-element list
        // below. The report data source therefore sees a single record whose fields are the three
        // lists.
        HashMap dadosRelatoio = new HashMap<>();
        dadosRelatoio.put("relatorioSintetico", relatorioSintetico);
        dadosRelatoio.put("relatorioLancamentoSintetico", relatorioLancamentoSintetico);
        dadosRelatoio.put("relatorioAnalitico", relatorioAnalitico);

        List relatorio = new ArrayList<>();
        relatorio.add(dadosRelatoio);

        // The caller's own parameter map is filled in place, so the caller sees every key added
        // below after this call returns.
        HashMap parametros = (HashMap) request.getAttribute("parametros");
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("FILTRAR_CONTA_VALOR", filtrarContaValores);
        parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
        parametros.put("DADOS_IMPRESSO", dadosImpresso);
        // EMPRESA and ID_EMPRESA are set only when a company was supplied; otherwise the report
        // finds no value under those keys.
        if (empresa != null) {
            parametros.put("EMPRESA", empresa.getPessoa().getNome());
            parametros.put("ID_EMPRESA", empresa.getIdentificador());
        }

        // Passes the account identifiers as int, or null when no account bound was given.
        parametros.put("CONTA_INICIAL", contaValoresInicial != null ? contaValoresInicial.getIdentificador().intValue() : null);
        parametros.put("CONTA_FINAL", contaValoresFinal != null ? contaValoresFinal.getIdentificador().intValue() : null);

        parametros.put("TIPO_RELATORIO", tipoRelatorio);
        parametros.put("EXIBIR_OBSERVACAO", exibirObservacao);
        parametros.put("EXIBIR_TOTAIS_TIT_DIA", exibirTotaisTitPorDia);


        parametros.put("EXIBIR_COBRANCA_DESCONTADA", EXIBIR_COBRANCA_DESCONTADA);

        // The report directory is resolved against the JVM working directory (user.dir), so the
        // report files must sit under reports/financas/movimentofinanceiro/relatorios relative to
        // where the process was started.
        String path = System.getProperty("user.dir");
        path = path + File.separator + "reports"
                + File.separator + "financas"
                + File.separator + "movimentofinanceiro"
                + File.separator + "relatorios" + File.separator;

        // The same directory is also passed to the report as the PATH parameter.
        parametros.put("PATH", path);

        // A fresh context carries only what the report service needs: the data list, the full path
        // to the .jasper file and the parameter map.
        CoreRequestContext detalhamentoSaldoAgenciaValor = new CoreRequestContext();
        detalhamentoSaldoAgenciaValor.setAttribute("dados", relatorio);
        detalhamentoSaldoAgenciaValor.setAttribute("path", path + "LISTAGEM_DETALHAMENTO_SALDO_AGENCIA_VALOR.jasper");
        detalhamentoSaldoAgenciaValor.setAttribute("parametros", parametros);

        Object jasperPrint;

        // The service operation is selected by the name "getJasperPrintDataSource", and its
        // untyped result is cast to JasperPrint on return.
        jasperPrint = CoreServiceFactory.getCoreReportService().execute(detalhamentoSaldoAgenciaValor, "getJasperPrintDataSource");

        return (JasperPrint) jasperPrint;

    }

    /**
     * Runs two steps in order: it first selects the matching accounts, then adds the period
     * balance columns to each account row.
     */
    private List getRelatorioSintetico(Date dataInicial, Date dataFinal, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa) {

        List<HashMap> contas = getContas(filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

        List<HashMap> sintetico = getRelatorioSitetico(contas, dataInicial, dataFinal);

        return sintetico;

    }

    /**
     * Returns one map per matching account, keyed ID_CONTA, NOME_AGENCIA, NR_CONTA, DESCRICAO and
     * ATIVO, in ascending account-id order. The agency name comes from the PESSOA row reached
     * through AGENCIA_VALORES.
     */
    private List getContas(Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa) {

        Session session = CoreBdUtil.getInstance().getSession();

        // Each condition is switched on by its flag. A range or company filter applies only when
        // its flag is 1. Inactive accounts are excluded only when IMPRIMIR_CONTAS_INATIVAS is 0.
        // The cash-flow restriction applies only when IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA is 1.
        String contas
                = " SELECT C.ID_CONTA_VALOR AS ID_CONTA, "
                + "        P.NOME           AS NOME_AGENCIA, "
                + "       C.NR_CONTA       AS NR_CONTA , "
                + "       C.DESCRICAO      AS DESCRICAO, "
                + "       C.ATIVO          AS ATIVO "
                + "FROM CONTA_VALORES   C  "
                + "JOIN AGENCIA_VALORES A ON A.ID_AGENCIA_VALOR = C.ID_AGENCIA_VALOR  "
                + "JOIN PESSOA          P ON P.ID_PESSOA        = A.ID_PESSOA  "
                + "WHERE (:FILTRAR_CONTA_VALOR <> 1 OR C.ID_CONTA_VALOR BETWEEN :ID_CONTA_INICIAL AND :ID_CONTA_FINAL) "
                + " and (:FILTRAR_EMPRESA <> 1 OR A.ID_EMPRESA = :ID_EMPRESA) "
                + " AND (:IMPRIMIR_CONTAS_INATIVAS <> 0 OR c.ATIVO = 1)"
                + " AND (:IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA <> 1 OR c.IMPRIMIR_SALDO_FLUXO_CAIXA = 1)"
                + " ORDER BY C.ID_CONTA_VALOR";

        Query queryContas = session.createSQLQuery(contas);

        queryContas.setInteger("FILTRAR_CONTA_VALOR", filtrarContaValores);
        // The Short flag is widened to int for binding; the SQL compares it only with 1.
        queryContas.setInteger("FILTRAR_EMPRESA", filtrarEmpresa.shortValue());
        queryContas.setShort("IMPRIMIR_CONTAS_INATIVAS", imprimirContasInativas);
        queryContas.setShort("IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA", impSomContaValCompFluxoCaixa);

        // Every named parameter must be bound, even when its filter is off. When the flag is not
        // 1, the OR short-circuits the BETWEEN, so the fallback bounds of 0 and 9999999 never
        // affect the result. When the flag is 1, both ContaValores objects must be non-null.
        if (filtrarContaValores == 1) {
            queryContas.setInteger("ID_CONTA_INICIAL", contaValoresInicial.getIdentificador().intValue());
            queryContas.setInteger("ID_CONTA_FINAL", contaValoresFinal.getIdentificador().intValue());
        } else {
            queryContas.setInteger("ID_CONTA_INICIAL", 0);
            queryContas.setInteger("ID_CONTA_FINAL", 9999999);
        }

        // The same rule applies to the company: 0 is bound only to satisfy the parameter, and when
        // the flag is 1 the empresa must be non-null.
        if (filtrarEmpresa.shortValue() == 1) {

            queryContas.setLong("ID_EMPRESA", empresa.getIdentificador());

        } else {
            queryContas.setLong("ID_EMPRESA", 0);
        }

        queryContas.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> contasValores = queryContas.list();

        return contasValores;
    }

    /**
     * Changes the account maps it receives, adding the balance keys to each one, and returns that
     * same list rather than a copy.
     */
    private List<HashMap> getRelatorioSitetico(List<HashMap> relatorioSintetico, Date dataInicial, Date dataFinal) {

        for (HashMap conta : relatorioSintetico) {

            // ID_CONTA is cast to Integer, so the driver must return that column as Integer.
            // putAll merges SALDO_ATUAL, SALDO_ANTERIOR, DEBITO_MOV, CREDITO_MOV, DEBITO_TRANSF
            // and CREDITO_TRANSF into the account row, so each row carries both identity and
            // balances.
            conta.putAll(getSaldoConta((Integer) conta.get("ID_CONTA"), dataInicial, dataFinal));

        }

        return relatorioSintetico;
    }

    /**
     * Runs one query per account, so the number of round trips grows with the number of accounts
     * listed.
     */
    private HashMap getSaldoConta(Integer idContaValor, Date dataInicial, Date dataFinal) {

        Session session = CoreBdUtil.getInstance().getSession();

        /**
         *
         * A partir deste ponto começa a "loucura" pra buscar os totais por
         * conta almejados.
         *
         */
        String querySaldoAgencia
                = " SELECT   P.VALOR_SALDO           AS SALDO_ATUAL, "
                + " P.SALDO_ANTERIOR        AS SALDO_ANTERIOR, "
                + " P.VALOR_DEBITO_MOV      AS DEBITO_MOV, "
                + " P.VALOR_CREDITO_MOV     AS CREDITO_MOV, "
                + " P.VALOR_DEBITO_TRANSF   AS DEBITO_TRANSF, "
                + " P.VALOR_CREDITO_TRANSF  AS CREDITO_TRANSF "
                + " FROM SALDO_BANCO_EMISSAO (:ID_CONTA, :DATA_INICIAL, :DATA_FINAL) P ";

        Query saldos = session.createSQLQuery(querySaldoAgencia);
        // setDate binds only the date part of each bound.
        saldos.setDate("DATA_INICIAL", dataInicial);
        saldos.setDate("DATA_FINAL", dataFinal);
        saldos.setInteger("ID_CONTA", idContaValor);
        saldos.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // uniqueResult expects at most one row; Hibernate throws if the function yields more than
        // one, and returns null when it yields none.
        HashMap saldosConta = (HashMap) saldos.uniqueResult();

        return saldosConta;
    }

    /**
     * Drives the detail report one day at a time. For each distinct movement date it attaches up
     * to four lists: PAGAMENTOS, RECEBIMENTOS, MOV_CREDITOS and MOV_DEBITOS. Each group is queried
     * only when at least one of its display flags is 1, so switching sections off also avoids
     * their queries.
     */
    private List<HashMap> getRelatorioAnalitico(Date dataInicial, Date dataFinal, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short exibirTitulosRecebimento, Short exibirTitulosPagamento, Short exibirMovBancarioCredito, Short exibirMovBancarioDebito, Short exibirTransferencias, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa, Short EXIBIR_COBRANCA_DESCONTADA) {

        List<HashMap> datasMovimentos
                = getDatasMovimentos(dataInicial, dataFinal, filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

        for (HashMap map : datasMovimentos) {

            // Starts empty so that, when both title flags are off, the get calls below return null
            // instead of failing.
            HashMap pagamentosRecebimentos = new HashMap<>();
            if (exibirTitulosPagamento.equals((short) 1) || exibirTitulosRecebimento.equals((short) 1)) {
                // The date from the outer row is the key for every per-day query, so the three
                // queries below all see the same day.
                List pagRec = getMovimentosData((Date) map.get("DATA_MOVIMENTO"), filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa, EXIBIR_COBRANCA_DESCONTADA);

                pagamentosRecebimentos = getPagamentosRecebimentos(pagRec, exibirTitulosRecebimento, exibirTitulosPagamento);
            }

            HashMap movimentosCreditoDebito = new HashMap<>();
            if (exibirMovBancarioCredito.equals((short) 1) || exibirMovBancarioDebito.equals((short) 1)) {
                List movCredDeb = getMovimBancarios((Date) map.get("DATA_MOVIMENTO"), filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

                // Passes in the fresh empty map, which getMovimentosCreditoDebito fills and
                // returns. The transfer step below then appends to that same map.
                movimentosCreditoDebito = getMovimentosCreditoDebito(movimentosCreditoDebito, movCredDeb, exibirMovBancarioCredito, exibirMovBancarioDebito);

            }
            // Transfers are fetched independently of the credit and debit flags. When ordinary
            // movements and transfers are both shown, each day's lists hold the ordinary movements
            // first and the transfers after them.
            if (exibirTransferencias.equals((short) 1)) {
                List movCredDeb = getMovimBancariosTransferencias((Date) map.get("DATA_MOVIMENTO"), filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

                movimentosCreditoDebito = getMovimentosCreditoDebitoTransferencias(movimentosCreditoDebito, movCredDeb);

            }

            // The inner keys MOV_CREDITO and MOV_DEBITO are renamed to the plural keys the report
            // reads. A section that was not queried yields null under its key.
            map.put("PAGAMENTOS", pagamentosRecebimentos.get("PAGAMENTOS"));
            map.put("RECEBIMENTOS", pagamentosRecebimentos.get("RECEBIMENTOS"));
            map.put("MOV_CREDITOS", movimentosCreditoDebito.get("MOV_CREDITO"));
            map.put("MOV_DEBITOS", movimentosCreditoDebito.get("MOV_DEBITO"));

        }

        return datasMovimentos;

    }

    /**
     * Returns one map per distinct DATA_LANCAMENTO within the period, ascending, under the key
     * DATA_MOVIMENTO. A date appears only if at least one bank movement on it passes the account,
     * company, inactive-account and cash-flow filters. This list drives both the detail report and
     * the daily totals.
     */
    private List<HashMap> getDatasMovimentos(Date dataInicial, Date dataFinal, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa) {

        Session session = CoreBdUtil.getInstance().getSession();

        // The company filter tests M.ID_EMPRESA on the movement itself, whereas getContas tests
        // the agency's company.
        String queryDatasMovimentos
                = "    SELECT DISTINCT M.DATA_LANCAMENTO AS DATA_MOVIMENTO "
                + "                      FROM MOVIMENTO_BANCARIO M "
                + "   JOIN  CONTA_VALORES C ON C.ID_CONTA_VALOR         = M.ID_CONTA_VALOR"
                + "   WHERE                                              "
                + "                                                                "
                + "    (:FILTRAR_CONTA_VALORES <> 1 OR  M.ID_CONTA_VALOR  BETWEEN"
                + "                      :ID_CONTA_INICIAL AND :ID_CONTA_FINAL)  "
                + "    AND (:FILTRAR_EMPRESA <> 1 OR  M.ID_EMPRESA  = :ID_EMPRESA )"
                + "    AND  M.DATA_LANCAMENTO BETWEEN :DATA_INICIAL "
                + "    AND :DATA_FINAL "
                + "         AND (:IMPRIMIR_CONTAS_INATIVAS <> 0 OR C.ATIVO = 1)"
                + "   AND (:IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA <> 1 OR c.IMPRIMIR_SALDO_FLUXO_CAIXA = 1)"
                + "   ORDER BY M.DATA_LANCAMENTO ASC "
                + "                                       ";

        Query datasMovimentos = session.createSQLQuery(queryDatasMovimentos);
        datasMovimentos.setDate("DATA_INICIAL", dataInicial);
        datasMovimentos.setDate("DATA_FINAL", dataFinal);
        datasMovimentos.setInteger("FILTRAR_CONTA_VALORES", filtrarContaValores);
        datasMovimentos.setInteger("FILTRAR_EMPRESA", filtrarEmpresa.shortValue());
        datasMovimentos.setShort("IMPRIMIR_CONTAS_INATIVAS", imprimirContasInativas);
        datasMovimentos.setShort("IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA", impSomContaValCompFluxoCaixa);

        // The bounds are bound for the same reason as in getContas: every named parameter needs a
        // value, and the OR makes them irrelevant when the flag is not 1.
        if (filtrarContaValores == 1) {
            datasMovimentos.setInteger("ID_CONTA_INICIAL", contaValoresInicial.getIdentificador().intValue());
            datasMovimentos.setInteger("ID_CONTA_FINAL", contaValoresFinal.getIdentificador().intValue());
        } else {
            datasMovimentos.setInteger("ID_CONTA_INICIAL", 0);
            datasMovimentos.setInteger("ID_CONTA_FINAL", 9999999);
        }

        if (filtrarEmpresa.shortValue() == 1) {

            datasMovimentos.setLong("ID_EMPRESA", empresa.getIdentificador());

        } else {
            datasMovimentos.setLong("ID_EMPRESA", 0);
        }

        datasMovimentos.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> datasComMovimentos = datasMovimentos.list();

        return datasComMovimentos;

    }

    /**
     * Lists, for one day, the title settlements posted through bank movements. Then, for each row,
     * it runs one extra query to add the title's remaining balance under SALDO_TITULO.
     */
    private List<HashMap> getMovimentosData(Date dataMovimento, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa, Short EXIBIR_COBRANCA_DESCONTADA) {

        Session session = CoreBdUtil.getInstance().getSession();

        // The inner joins from the movement through the settlement group to BAIXA_TITULO and
        // TITULO keep only movements tied to a title settlement. The inner joins to
        // carteira_cobranca and situacao_cobranca also drop titles without a collection portfolio.
        // The left joins attach note and RPS numbers when they exist. GROUP BY lists every
        // selected column, so identical rows produced by the joins collapse into one.
        String queryMovimentos
                = "  SELECT  TT.PAG_REC                                        AS PAG_REC, "
                + "  TT.ID_TITULO                                      AS ID_TITULO,  "
                + " PS.NOME                                           AS NOME_PESSOA, "
                + " TT.DATA_VENCIMENTO                                AS DATA_VENCIMENTO, "
                + " TT.VALOR                                          AS VALOR_TITULO, "
                + " BT.VALOR                                          AS VALOR_PAGO, "
                + " BT.VR_JUROS                                       AS VALOR_JUROS, "
                + " BT.VR_DESCONTO                                    AS VALOR_DESCONTO, "
                + " BT.VR_DESP_BANCARIA_PAGA                          AS VR_DESP_BANC_PAGA, "
                + " BT.VR_DESP_BANCARIA_REC                           AS VR_DESP_BANC_RECEBIDA, "
                + " BT.VR_MULTA                                       AS VALOR_MULTA,"
                + " BT.vr_despesa_cartorio                            AS VR_CARTORIO, "
                + " BT.total_operacao                                 AS VR_TOTAL_OPERACAO, "
                + " TT.observacao                                     AS OBSERVACAO "
                + ", NP.numero_nota                                    AS NR_NOTA_PROPRIA"
                + ", NT.numero_nota                                    AS NR_NOTA_TERCEIRO"
                + ", RPS.numero                                        AS NR_RPS"
                + ", RPS.numero_nfe_se                                 AS NR_NFE_SE "
                + " FROM  MOVIMENTO_BANCARIO MB  "
                + " JOIN GRUPO_DE_BAIXA_FORMAS GBF ON GBF.ID_GRUPO_DE_BAIXA_FORMAS = MB.ID_GRUPO_BAIXA_FORMAS "
                + " JOIN GRUPO_DE_BAIXA G ON G.ID_GRUPO_DE_BAIXA  = GBF.ID_GRUPO_DE_BAIXA  "
                + " JOIN  BAIXA_TITULO       BT ON BT.ID_GRUPO_BAIXA_FORMAS = GBF.ID_GRUPO_DE_BAIXA_FORMAS "
                + " JOIN  TITULO             TT ON TT.ID_TITULO             = BT.ID_TITULO "
                + " INNER JOIN carteira_cobranca CC ON CC.id_carteira_cobranca = TT.id_carteira_cobranca  "
                + " INNER JOIN situacao_cobranca ST on ST.id_situacao_cobraca = CC.id_situacao_cobranca "
                + " JOIN  PESSOA             PS ON PS.ID_PESSOA             = TT.ID_PESSOA  "
                + " JOIN  CONTA_VALORES       C ON C.ID_CONTA_VALOR         = MB.ID_CONTA_VALOR "
                + "left  join inf_pag_nf_propria inf     on (inf.id_inf_pag_nf_propria    = tt.id_inf_pag_nf_propria) "
                + " left  join nota_propria      np       on (np.id_nota_propria           = inf.id_nota_fiscal_propria) "
                + " left  join inf_pag_nf_terceiros inft  on (inft.id_inf_pag_nf_terceiros = tt.id_inf_pag_nf_terceiros) "
                + " left  join nota_terceiros    nt       on (nt.id_nota_terceiros         = inft.id_nota_fiscal_terceiros)"
                + " LEFT JOIN RPS           RPS ON RPS.ID_RPS               = TT.ID_RPS"
                + " WHERE MB.DATA_LANCAMENTO = :DATA_MOVIMENTO  "
                + " AND   (:FILTRAR_CONTA_VALORES <> 1 OR MB.ID_CONTA_VALOR BETWEEN :ID_CONTA_INICIAL AND :ID_CONTA_FINAL)"
                + " AND   (:FILTRAR_EMPRESA <> 1 OR MB.ID_EMPRESA = :ID_EMPRESA)"
                + " AND   (:IMPRIMIR_CONTAS_INATIVAS <> 0 OR c.ATIVO = 1)"
                + " AND (:IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA <> 1 OR c.IMPRIMIR_SALDO_FLUXO_CAIXA = 1)"
                + " AND (:EXIBIR_COBRANCA_DESCONTADA <> 0 OR ST.tipo_cobranca != 1) "
                + " GROUP BY PS.NOME, "
                + "         TT.DATA_VENCIMENTO, "
                + "          TT.PAG_REC, "
                + "         TT.VALOR, "
                + "         TT.ID_TITULO, "
                + "         BT.VALOR, "
                + "         BT.VR_JUROS, "
                + "         BT.VR_DESCONTO, "
                + "         BT.VR_DESP_BANCARIA_PAGA, "
                + "         BT.VR_DESP_BANCARIA_REC, "
                + "         BT.VR_MULTA, "
                + "         BT.vr_despesa_cartorio, "
                + "         BT.total_operacao, "
                + "          TT.observacao ,"
                + "         NP.numero_nota,"
                + "         NT.numero_nota,"
                + "         RPS.numero,"
                + "         RPS.numero_nfe_se "
                + "ORDER BY TT.DATA_VENCIMENTO ASC ";

        Query movimentos = session.createSQLQuery(queryMovimentos);
        movimentos.setDate("DATA_MOVIMENTO", dataMovimento);
        movimentos.setInteger("FILTRAR_CONTA_VALORES", filtrarContaValores);
        movimentos.setInteger("FILTRAR_EMPRESA", filtrarEmpresa.shortValue());
        movimentos.setShort("IMPRIMIR_CONTAS_INATIVAS", imprimirContasInativas);
        movimentos.setShort("IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA", impSomContaValCompFluxoCaixa);
        // Only this query and the totals that reuse it honour EXIBIR_COBRANCA_DESCONTADA; the bank
        // movement queries ignore it.
        movimentos.setShort("EXIBIR_COBRANCA_DESCONTADA", EXIBIR_COBRANCA_DESCONTADA);

        if (filtrarContaValores == 1) {
            movimentos.setInteger("ID_CONTA_INICIAL", contaValoresInicial.getIdentificador().intValue());
            movimentos.setInteger("ID_CONTA_FINAL", contaValoresFinal.getIdentificador().intValue());
        } else {
            movimentos.setInteger("ID_CONTA_INICIAL", 0);
            movimentos.setInteger("ID_CONTA_FINAL", 9999999);
        }

        if (filtrarEmpresa.shortValue() == 1) {

            movimentos.setLong("ID_EMPRESA", empresa.getIdentificador());

        } else {
            movimentos.setLong("ID_EMPRESA", 0);
        }

        movimentos.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> titulos = movimentos.list();

        for (HashMap titulo : titulos) {
            // ID_TITULO must arrive as Integer and VALOR_TITULO as BigDecimal for these casts to
            // succeed. Because the balance is computed as of the listed day, the same title can
            // show different balances on different days.
            titulo.put("SALDO_TITULO", getSaldoTitulo((Integer) titulo.get("ID_TITULO"), dataMovimento, (BigDecimal) titulo.get("VALOR_TITULO")));
        }

        return titulos;
    }

    /**
     * Computes the title value minus everything settled against it up to and including
     * dataMovimento. For example, a title of 1000.00 with settlements of 300.00 and 200.00
     * liquidated on or before that day gives 500.0. A settlement liquidated after that day is not
     * subtracted.
     */
    private Double getSaldoTitulo(Integer idTitulo, Date dataMovimento, BigDecimal valorTitulo) {

        // COALESCE turns the no-settlement case into 0, so the query always returns a number and
        // the BigDecimal cast below never receives null.
        String queryBaixasTitulo
                = " SELECT COALESCE(SUM(B.VALOR), 0) AS TOTAL_BAIXAS "
                + " FROM BAIXA_TITULO   B "
                + " JOIN GRUPO_DE_BAIXA_FORMAS GBF ON GBF.ID_GRUPO_DE_BAIXA_FORMAS = B.ID_GRUPO_BAIXA_FORMAS "
                + " JOIN GRUPO_DE_BAIXA G ON G.ID_GRUPO_DE_BAIXA = GBF.ID_GRUPO_DE_BAIXA "
                + " WHERE B.ID_TITULO      = :ID_TITULO "
                + " AND  G.DATA_LIQUIDACAO <= :DATA_MOVIMENTO";

        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createSQLQuery(queryBaixasTitulo);
        query.setDate("DATA_MOVIMENTO", dataMovimento);
        query.setInteger("ID_TITULO", idTitulo);

        // The subtraction is done in double, so the result carries binary floating-point rounding
        // rather than BigDecimal precision.
        Double saldoTitulo = valorTitulo.doubleValue() - ((BigDecimal) query.uniqueResult()).doubleValue();

        return saldoTitulo;
    }

    /**
     * Lists one day's bank movements that are neither title settlements nor transfers. Each row is
     * keyed ID_MOVIMENTO, VALOR_MOV, HISTORICO and DEB_CRED.
     */
    private List<HashMap> getMovimBancarios(Date dataMovimento, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa) {

        Session session = CoreBdUtil.getInstance().getSession();

        /**
*
* Buscando os movimentos bancários sem baixa de título e sem transferência...
*
*/
        String queryMovimentosBancarios
                = " SELECT  MB.ID_MOVIMENTO_BANCARIO AS ID_MOVIMENTO, "
                + " MB.VALOR                 AS VALOR_MOV  , "
                + " MB.HISTORICO             AS HISTORICO  , "
                + " MB.DEB_CRED "
                + " FROM MOVIMENTO_BANCARIO MB "
                + " LEFT JOIN GRUPO_DE_BAIXA_FORMAS GBF "
                + " ON GBF.ID_GRUPO_DE_BAIXA_FORMAS = MB.ID_GRUPO_BAIXA_FORMAS "
                + " LEFT JOIN BAIXA_TITULO  BT ON BT.ID_GRUPO_BAIXA_FORMAS = GBF.ID_GRUPO_DE_BAIXA_FORMAS "
                + " LEFT JOIN GRUPO_DE_BAIXA G ON GBF.ID_GRUPO_DE_BAIXA = G.ID_GRUPO_DE_BAIXA"
                + " JOIN  CONTA_VALORES       C ON C.ID_CONTA_VALOR         = MB.ID_CONTA_VALOR"
                + " WHERE MB.DATA_LANCAMENTO = :DATA_MOVIMENTO  "
                + " AND   (:FILTRAR_CONTA_VALORES <> 1 OR MB.ID_CONTA_VALOR BETWEEN :ID_CONTA_INICIAL AND :ID_CONTA_FINAL) "
                + " AND   (:FILTRAR_EMPRESA <> 1 OR MB.ID_EMPRESA = :ID_EMPRESA) "
                + " AND   BT.ID_BAIXA_TITULO IS NULL "
                + " AND   MB.ID_TRANSFERENCIA_VALOR IS NULL"
                + " AND   (:IMPRIMIR_CONTAS_INATIVAS <> 0 OR c.ATIVO = 1)"
                + " AND   (:IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA <> 1 OR c.IMPRIMIR_SALDO_FLUXO_CAIXA = 1)";

        Query movimentosBanc = session.createSQLQuery(queryMovimentosBancarios);
        movimentosBanc.setDate("DATA_MOVIMENTO", dataMovimento);
        movimentosBanc.setInteger("FILTRAR_CONTA_VALORES", filtrarContaValores);
        movimentosBanc.setInteger("FILTRAR_EMPRESA", filtrarEmpresa.shortValue());
        movimentosBanc.setShort("IMPRIMIR_CONTAS_INATIVAS", imprimirContasInativas);
        movimentosBanc.setShort("IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA", impSomContaValCompFluxoCaixa);

        if (filtrarContaValores == 1) {
            movimentosBanc.setInteger("ID_CONTA_INICIAL", contaValoresInicial.getIdentificador().intValue());
            movimentosBanc.setInteger("ID_CONTA_FINAL", contaValoresFinal.getIdentificador().intValue());
        } else {
            movimentosBanc.setInteger("ID_CONTA_INICIAL", 0);
            movimentosBanc.setInteger("ID_CONTA_FINAL", 9999999);
        }

        if (filtrarEmpresa.shortValue() == 1) {

            movimentosBanc.setLong("ID_EMPRESA", empresa.getIdentificador());

        } else {
            movimentosBanc.setLong("ID_EMPRESA", 0);
        }

        movimentosBanc.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return movimentosBanc.list();

    }

    /**
     * Takes the same shape and filters as getMovimBancarios, except that it keeps only movements
     * with a transfer reference. Its rows can be merged into the same credit and debit lists
     * without overlapping them.
     */
    private List<HashMap> getMovimBancariosTransferencias(Date dataMovimento, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa) {

        Session session = CoreBdUtil.getInstance().getSession();

        /**
*
* Buscando os movimentos bancários de transferências...
*
*/
        String queryMovimentosBancarios
                = " SELECT  MB.ID_MOVIMENTO_BANCARIO AS ID_MOVIMENTO, "
                + " MB.VALOR                 AS VALOR_MOV  , "
                + " MB.HISTORICO             AS HISTORICO  , "
                + " MB.DEB_CRED "
                + " FROM MOVIMENTO_BANCARIO MB "
                + " LEFT JOIN GRUPO_DE_BAIXA_FORMAS GBF "
                + " ON GBF.ID_GRUPO_DE_BAIXA_FORMAS = MB.ID_GRUPO_BAIXA_FORMAS "
                + " LEFT JOIN BAIXA_TITULO  BT ON BT.ID_GRUPO_BAIXA_FORMAS = GBF.ID_GRUPO_DE_BAIXA_FORMAS "
                + " LEFT JOIN GRUPO_DE_BAIXA G ON GBF.ID_GRUPO_DE_BAIXA = G.ID_GRUPO_DE_BAIXA"
                + " JOIN  CONTA_VALORES       C ON C.ID_CONTA_VALOR         = MB.ID_CONTA_VALOR"
                + " WHERE MB.DATA_LANCAMENTO = :DATA_MOVIMENTO  "
                + " AND   (:FILTRAR_CONTA_VALORES <> 1 OR MB.ID_CONTA_VALOR BETWEEN :ID_CONTA_INICIAL AND :ID_CONTA_FINAL) "
                + " AND   (:FILTRAR_EMPRESA <> 1 OR MB.ID_EMPRESA = :ID_EMPRESA) "
                + " AND   BT.ID_BAIXA_TITULO IS NULL "
                + " AND   MB.ID_TRANSFERENCIA_VALOR IS NOT NULL"
                + " AND   (:IMPRIMIR_CONTAS_INATIVAS <> 0 OR c.ATIVO = 1)"
                + " AND   (:IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA <> 1 OR c.IMPRIMIR_SALDO_FLUXO_CAIXA = 1)";

        Query movimentosBanc = session.createSQLQuery(queryMovimentosBancarios);
        movimentosBanc.setDate("DATA_MOVIMENTO", dataMovimento);
        movimentosBanc.setInteger("FILTRAR_CONTA_VALORES", filtrarContaValores);
        movimentosBanc.setInteger("FILTRAR_EMPRESA", filtrarEmpresa.shortValue());
        movimentosBanc.setShort("IMPRIMIR_CONTAS_INATIVAS", imprimirContasInativas);
        movimentosBanc.setShort("IMP_SOM_CONTA_VAL_COMP_FLUXO_CAIXA", impSomContaValCompFluxoCaixa);


        if (filtrarContaValores == 1) {
            movimentosBanc.setInteger("ID_CONTA_INICIAL", contaValoresInicial.getIdentificador().intValue());
            movimentosBanc.setInteger("ID_CONTA_FINAL", contaValoresFinal.getIdentificador().intValue());
        } else {
            movimentosBanc.setInteger("ID_CONTA_INICIAL", 0);
            movimentosBanc.setInteger("ID_CONTA_FINAL", 9999999);
        }

        if (filtrarEmpresa.shortValue() == 1) {

            movimentosBanc.setLong("ID_EMPRESA", empresa.getIdentificador());

        } else {
            movimentosBanc.setLong("ID_EMPRESA", 0);
        }

        movimentosBanc.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return movimentosBanc.list();

    }

    /**
     * Splits the day's title rows into payments (PAG_REC 0) and receipts (PAG_REC 1), keeping each
     * side only when its flag is 1. The comparison is against an Integer, so a row whose PAG_REC
     * is another numeric type or value lands in neither list. Both keys are always present, so the
     * caller gets empty lists rather than null for a switched-off side.
     */
    private HashMap getPagamentosRecebimentos(List<HashMap> pagRec, Short exibirTitulosRecebimento, Short exibirTitulosPagamento) {

        List<HashMap> pagamentos = new ArrayList<>();
        List<HashMap> recebimentos = new ArrayList<>();

        for (HashMap map : pagRec) {
            if (map.get("PAG_REC").equals(0) && exibirTitulosPagamento.equals((short) 1)) {
                pagamentos.add(map);
            } else if (map.get("PAG_REC").equals(1) && exibirTitulosRecebimento.equals((short) 1)) {
                recebimentos.add(map);
            }

        }

        HashMap pagamentosRecebimentos = new HashMap<>();

        pagamentosRecebimentos.put("RECEBIMENTOS", recebimentos);
        pagamentosRecebimentos.put("PAGAMENTOS", pagamentos);

        return pagamentosRecebimentos;

    }

    /**
     * Writes into the map it is given rather than a new one, so the caller and the transfer step
     * share it. DEB_CRED 1 means credit and 0 means debit, and each side is kept only when its
     * flag is 1.
     */
    private HashMap getMovimentosCreditoDebito(HashMap movimentosCreditoDebito, List<HashMap> movCredDeb, Short exibirMovBancCredito, Short exibirMovBancDebito) {

        List<HashMap> creditos = new ArrayList<>();
        List<HashMap> debitos = new ArrayList<>();

        for (HashMap map : movCredDeb) {

            if (map.get("DEB_CRED").equals(1) && exibirMovBancCredito.equals((short) 1)) {
                creditos.add(map);
            } else if (map.get("DEB_CRED").equals(0) && exibirMovBancDebito.equals((short) 1)) {
                debitos.add(map);
            }

        }

        // These puts replace any earlier lists under the same keys; this method therefore has to
        // run before the transfer merge.
        movimentosCreditoDebito.put("MOV_CREDITO", creditos);
        movimentosCreditoDebito.put("MOV_DEBITO", debitos);

        return movimentosCreditoDebito;

    }

    /**
     * Splits transfers by DEB_CRED without checking any display flag, because the caller only
     * calls this method when transfers are switched on.
     */
    private HashMap getMovimentosCreditoDebitoTransferencias(HashMap movimentosCreditoDebito, List<HashMap> movCredDeb) {

        List<HashMap> creditos = new ArrayList<>();
        List<HashMap> debitos = new ArrayList<>();

        for (HashMap map : movCredDeb) {

            if (map.get("DEB_CRED").equals(1)) {
                creditos.add(map);
            } else if (map.get("DEB_CRED").equals(0)) {
                debitos.add(map);
            }

        }

        List<HashMap> creditosOld = (List<HashMap>) movimentosCreditoDebito.get("MOV_CREDITO");
        // A non-empty earlier list is extended in place, so ordinary movements stay ahead of
        // transfers. For example, credits [a] plus transfer credits [t] become [a, t]. A missing
        // or empty earlier list is simply replaced by the transfer list.
        if (creditosOld != null && !creditosOld.isEmpty()) {
            creditosOld.addAll(creditos);
            movimentosCreditoDebito.put("MOV_CREDITO", creditosOld);
        } else {
            movimentosCreditoDebito.put("MOV_CREDITO", creditos);
        }

        List<HashMap> debitosOld = (List<HashMap>) movimentosCreditoDebito.get("MOV_DEBITO");
        if (debitosOld != null && !debitosOld.isEmpty()) {
            debitosOld.addAll(debitos);
            movimentosCreditoDebito.put("MOV_DEBITO", debitosOld);
        } else {
            movimentosCreditoDebito.put("MOV_DEBITO", debitos);
        }

        return movimentosCreditoDebito;

    }

    /**
     * Produces the daily totals section. For each movement date it replaces the detail lists with
     * two Double sums, PAGAMENTOS and RECEBIMENTOS. The title query runs for every date regardless
     * of the title display flags, but it still respects EXIBIR_COBRANCA_DESCONTADA.
     */
    private List<HashMap> getLancamentosSintetico(Date dataInicial, Date dataFinal, Integer filtrarContaValores, ContaValores contaValoresInicial, ContaValores contaValoresFinal, Short filtrarEmpresa, Empresa empresa, Short imprimirContasInativas, Short impSomContaValCompFluxoCaixa, Short exibirTotaisTitPorDia, Short EXIBIR_COBRANCA_DESCONTADA) {
        List<HashMap> datasMovimentos
                = getDatasMovimentos(dataInicial, dataFinal, filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa);

        for (HashMap map : datasMovimentos) {

            HashMap pagamentosRecebimentos = new HashMap<>();

            // Reuses the detail query, so each date also pays for the per-title balance lookups
            // even though only the totals are kept.
            List pagRec = getMovimentosData((Date) map.get("DATA_MOVIMENTO"), filtrarContaValores, contaValoresInicial, contaValoresFinal, filtrarEmpresa, empresa, imprimirContasInativas, impSomContaValCompFluxoCaixa, EXIBIR_COBRANCA_DESCONTADA);

            pagamentosRecebimentos = getPagamentosRecebimentosSintetico(pagRec);

            // The sums are stored as Double under the same keys that hold lists in the detail
            // report; the report must read them with the type of the section it shows.
            map.put("PAGAMENTOS", (Double) pagamentosRecebimentos.get("PAGAMENTOS"));
            map.put("RECEBIMENTOS", (Double) pagamentosRecebimentos.get("RECEBIMENTOS"));

        }

        return datasMovimentos;
    }

    /**
     * Adds VR_TOTAL_OPERACAO per side in double. For example, payment rows of 100.50 and 49.50
     * plus one receipt of 20.00 give PAGAMENTOS 150.0 and RECEBIMENTOS 20.0. An empty list yields
     * 0.0 for both.
     */
    private HashMap getPagamentosRecebimentosSintetico(List<HashMap> pagRec) {

        Double pagamentos = 0.0;
        Double recebimentos = 0.0;

        for (HashMap map : pagRec) {
            if (map.get("PAG_REC").equals(0)) {

                // The cast requires VR_TOTAL_OPERACAO to come back as a non-null BigDecimal for
                // every title row.
                pagamentos = pagamentos + (((BigDecimal) map.get("VR_TOTAL_OPERACAO")).doubleValue());

            } else if (map.get("PAG_REC").equals(1)) {

                recebimentos = recebimentos + (((BigDecimal) map.get("VR_TOTAL_OPERACAO")).doubleValue());

            }

        }

        HashMap pagamentosRecebimentos = new HashMap<>();
        pagamentosRecebimentos.put("RECEBIMENTOS", recebimentos);
        pagamentosRecebimentos.put("PAGAMENTOS", pagamentos);

        return pagamentosRecebimentos;

    }

}
