/*
 * Builds a bank-statement JasperPrint for a comma-separated list of account ids over a date range,
 * dating movements by clearance date (tipoImpressao 1) or by entry date (any other value), and
 * laying them out per account or merged. gerarExtratoMovimentoBancario first lists the distinct
 * accounts that have movements, then one of four builders fills that list of row maps in place.
 * The per-account builders nest a balance row with its movement list under each account map, while
 * the merged ones add every account's opening balance into the static saldoTotal and append all
 * movements flat. Optional extras are per-movement title observations, bordero rows that stand in
 * for the individual cheque movements they sum, and a closing map of cheques in transit. The
 * parameter map is built after the rows, since it reads saldoTotal, and is handed with the rows
 * and the chosen .jasper path to the core report service.
 */
package selverio.service.impl.movimentobancario;

import selverio.model.vo.BorderoChequesTerceiros;
import selverio.model.vo.Empresa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.util.CoreReportUtil;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no instance state: every method is static, and every data row is a HashMap keyed by SQL
 * column labels, which the code reads back in upper case (ID_CONTA_VALOR, ID_MOVIMENTO_BANCARIO,
 * DATA_COMPENSACAO).
 */
@SuppressWarnings("rawtypes")
public class UtilityMovimentoBancario {

    /**
     * Shared by every call: gerarExtratoMovimentoBancario resets it and holds the class lock while
     * the agrupada builders sum it and buildParametros reads it, so a non-agrupada report sends zero.
     */
    private static BigDecimal saldoTotal = new BigDecimal(0);
    /**
     * Written to only by getBorderoChequeFromIdentificador, which logs the message of a failed
     * bordero lookup before returning null.
     */
    private static TLogger logger = TLogger.get(UtilityMovimentoBancario.class);

    /**
     * Entry point. The Short and Integer flags are compared to int literals, so they are unboxed
     * and a null flag throws NullPointerException. aglutinarContas 0 picks the per-account layout
     * and any other value the merged one, tipoImpressao 1 picks clearance dates and any other
     * value entry dates, and imprimirCheques 1 adds the cheques-in-transit section. contasValores
     * must hold numeric ids separated by commas, as parsed by getIdsContasValores.
     */
    public static JasperPrint gerarExtratoMovimentoBancario(String contasValores, String descricaoContasValores, Date dataInicial, Date dataFinal, Date dataAnterior, Empresa empresa, Short exibirLinhaTracejada, Integer imprimirCheques, Short imprimirInativas,
                                                            Short exibirObservacao, Short aglutinarContas, Short dadosImpressos, Short tipoImpressao, String fecho, Short agruparBordero, String ordenacaoMovimentos) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        // Accounts with no movement at all never appear in this result, so they get neither a
        // balance row nor a share of saldoTotal. Duplicate ids in contasValores collapse through
        // DISTINCT.
        String query =
                "SELECT DISTINCT M.ID_CONTA_VALOR"
                        + " FROM MOVIMENTO_BANCARIO    M"
                        + " WHERE M.ID_CONTA_VALOR     IN (:contasValores)"
                        + " ORDER BY 1 ASC";
        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contasValores));
        // Turns each row into a map keyed by column label. The builders below read ID_CONTA_VALOR
        // from these maps.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // This list becomes the report's data source. The builders add keys to its maps or append
        // further maps to it, so it must stay a mutable list.
        List result = q.list();
        HashMap parametros;
        // saldoTotal is static, so its reset, the builder that sums it and buildParametros that
        // reads it all share the class lock. The parameter map keeps a reference to the immutable
        // BigDecimal, so a reset by a later call cannot change a report that is already being
        // built outside the lock.
        synchronized (UtilityMovimentoBancario.class) {
        // Cleared here so that a per-account report sends SALDO as zero instead of the total left
        // by an earlier merged report.
        saldoTotal = new BigDecimal(0);
        if (aglutinarContas == 0) {

            //Não agrupada ID_CONTA_VALOR
            if (tipoImpressao == 1) {
                //Tipo impressão: Compensação
                getMovimentoContasNaoAgrupadasCompensacao(dataAnterior, dataInicial, dataFinal, imprimirInativas, result, exibirObservacao, agruparBordero, ordenacaoMovimentos);
            } else {
                //Tipo Impressão: Emissão
                getMovimentoContasNaoAgrupadasEmissao(dataAnterior, dataInicial, dataFinal, imprimirInativas, result, exibirObservacao, agruparBordero, ordenacaoMovimentos);
            }
        } else {
            //Agrupada por ID_CONTA_VALOR
            if (tipoImpressao == 1) {
                //Tipo impressão: Compensação
                getMovimentoContasAgrupadasCompensacao(contasValores, dataInicial, dataFinal, dataAnterior, imprimirInativas, result, agruparBordero, ordenacaoMovimentos);
            } else {
                //Tipo Impressão: Emissão
                getMovimentoContasAgrupadasEmissao(contasValores, dataInicial, dataFinal, dataAnterior, imprimirInativas, result, agruparBordero, ordenacaoMovimentos);
            }
        }

        // Appended after the builders have run, so this map, which has no ID_CONTA_VALOR key,
        // comes after the account maps and any merged movements and is never walked by the
        // per-account loops.
        if (imprimirCheques == 1) { //Com Cheques Em Trânsito
            HashMap h = new HashMap();
            h.put("LIST_CHEQUE_TRANSITO", getImprimirChequesTransito(contasValores, dataFinal));
            result.add(h);
        }

        //Buildando os parâmetros.
        parametros = buildParametros(contasValores, descricaoContasValores, dataInicial, dataFinal, dataAnterior, empresa, exibirLinhaTracejada, imprimirCheques, imprimirInativas, exibirObservacao, aglutinarContas, dadosImpressos, tipoImpressao, fecho);
        }

        //Finalmente o Report!
        return buildReport(tipoImpressao, empresa, parametros, result);
    }

    /**
     * Picks the template with the same rule as the caller (1 = compensação). It lets the
     * report-options service amend the parameter map in place, passed under "params" with a null
     * "nodo". It then asks the core report service for getJasperPrintDataSource with path,
     * parametros and dados, and casts the result to JasperPrint.
     */
    private static JasperPrint buildReport(Short tipoImpressao, Empresa empresa, HashMap parametros, List dados) throws ExceptionService {
        String path = "";
        // Only tipoImpressao 1 gets the compensação template; 0, 2 or any other value gets
        // emissão, matching the builder choice in gerarExtratoMovimentoBancario.
        if (tipoImpressao == 1) {
            //Relatório utilizado para impresão Compensação.
            path = getReport("LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", empresa);
        } else {
            //Relatório utilizado para impressão Emissão.
            path = getReport("LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", empresa);
        }

        //Aplica as opções de relatório aos parâmetros.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("nodo", null), "setarParametrosRelatorio");

        //Criando os dados requeridos para o parser
        CoreRequestContext relatorio = new CoreRequestContext();
        // These three attribute names are the keys the report service call below receives.
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", parametros);
        relatorio.setAttribute("dados", dados);
        // The service returns Object, so a result of another type would fail here with
        // ClassCastException.
        JasperPrint report = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        return report;
    }

    /**
     * Copies the filters into the parameter names the templates read. It is called inside the
     * class lock, so SALDO is the total built by this same call.
     */
    private static HashMap buildParametros(String contasValores, String descricaoContasValores, Date dataInicial, Date dataFinal, Date dataAnterior, Empresa empresa, Short exibirLinhaTracejada, Integer imprimirCheques, Short imprimirInativas,
                                           Short exibirObservacao, Short aglutinarContas, Short dadosImpressos, Short tipoImpressao, String fecho) {
        HashMap parametros = new HashMap();
        parametros.put("CONTAS_VALORES", contasValores);
        parametros.put("DESCRICAO_CONTAS_VALORES", descricaoContasValores);
        parametros.put("DATA_INICIAL", dataInicial);
        parametros.put("DATA_FINAL", dataFinal);
        parametros.put("DATA_ANTERIOR", dataAnterior);
        // Unboxes the company identifier to int, so a null empresa or identifier throws
        // NullPointerException here.
        parametros.put("ID_EMPRESA", empresa.getIdentificador().intValue());
        parametros.put("IMPRIME_CHEQUES", imprimirCheques);
        parametros.put("IMPRIME_INATIVAS", imprimirInativas);
        parametros.put("EXIBIR_OBSERVACAO", exibirObservacao);
        parametros.put("AGLUTINAR_CONTAS", aglutinarContas);
        parametros.put("DADOS_IMPRESSOS", dadosImpressos);
        parametros.put("EXIBIR_LINHA_TRACEJADA", exibirLinhaTracejada);
        // Zero for per-account layouts. For merged layouts it is the sum of the opening balances
        // gathered by getMovimentoContasAgrupadasCompensacao or
        // getMovimentoContasAgrupadasEmissao.
        parametros.put("SALDO", saldoTotal);
        parametros.put("FECHO", fecho);

        // putAll runs last, so any default parameter whose key matches one set above replaces that
        // value.
        parametros.putAll(CoreReportUtil.instance(empresa).getDefaultParams(null));
        return parametros;
    }

    /**
     * Responsável por retornar o caminho do Relatório.
     */
    public static String getReport(String nomeRelatorio, Empresa empresa) {
        // The company-specific instance is obtained before the static path lookup; its return
        // value is not used.
        CoreReportUtil.instance(empresa);
        // Gives, for example,
        // <reports>/financas/gestaotesouraria/listagens/listagemextratofinanceiro/LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper,
        // with the platform's file separator between parts.
        return CoreReportUtil.getPathReports() + File.separator + "financas" + File.separator + "gestaotesouraria" + File.separator + "listagens"
                + File.separator + "listagemextratofinanceiro" + File.separator + nomeRelatorio;
    }

    /**
     * Monta a parte Não Agrupada dos Extratos Bancários baseados no Tipo de Impressão = {@code Compensação}.
     */
    private static void getMovimentoContasNaoAgrupadasCompensacao(Date dataAnterior, Date dataInicial, Date dataFinal, Short imprimirInativas, List result, Short exibirObservacao, Short agruparBordero, String ordenacaoMovimentos) {
        // Works through the account maps of result one by one and adds keys to them in place. It
        // never adds or removes list entries, so iterating result here is allowed.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : result) {
            HashMap h = (HashMap) o;
            // Goes through Number because the driver may hand back the id as any numeric type.
            Integer idConta = ((Number) h.get("ID_CONTA_VALOR")).intValue();
            //Não agrupado ID_CONTA_VALOR
            String query = "SELECT DISTINCT M.ID_CONTA_VALOR, "
                    + "    P.NOME, "
                    + "    s.VALOR_SALDO, "
                    + "    s.DATA_SALDO, "
                    + "    c.NR_CONTA, "
                    + "    c.DV_CONTA, "
                    + "    A.NR_AGENCIA, "
                    + "    C.DESCRICAO"
                    + " FROM MOVIMENTO_BANCARIO    M"
                    + " INNER JOIN CONTA_VALORES   C ON (C.ID_CONTA_VALOR   = M.ID_CONTA_VALOR)"
                    + " INNER JOIN AGENCIA_VALORES A ON  C.ID_AGENCIA_VALOR = A.ID_AGENCIA_VALOR"
                    + " INNER JOIN SALDO_BANCO_COMPENSACAO(:idConta, :dataAnterior, :dataAnterior)"
                    + "                           S on S.ID_CONTA_VLR = C.ID_CONTA_VALOR"
                    + " INNER JOIN PESSOA          P ON (P.ID_PESSOA        = A.ID_PESSOA)"
                    + " WHERE M.ID_CONTA_VALOR     = :idConta"
                    + "  AND (:imprimirInativas <> 0 OR c.ativo = :sim)";

            // The join to MOVIMENTO_BANCARIO repeats the account once per movement, and DISTINCT
            // collapses those copies to one row per balance row from SALDO_BANCO_COMPENSACAO,
            // which gets dataAnterior as both bounds. With imprimirInativas 0 only accounts whose
            // ativo is 1 pass. Any other value keeps inactive accounts too.
            Query q = s.createSQLQuery(query);
            q.setDate("dataAnterior", dataAnterior);
            q.setShort("imprimirInativas", imprimirInativas);
            q.setShort("sim", (short)1);

            q.setInteger("idConta", idConta);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List aux = q.list();
            // An inactive account filtered out, or one with no balance row, gives an empty list.
            // Its map then keeps only ID_CONTA_VALOR and gets no LIST_VALOR_SALDO key.
            if (aux != null && !aux.isEmpty()) {
                for (Object ob : aux) {
                    HashMap h1 = (HashMap) ob;
                    Integer idContaValor = ((Number) h1.get("ID_CONTA_VALOR")).intValue();

                    // agruparBordero 1 swaps in the variant that replaces bordero-linked movements
                    // with summed bordero rows. Any other value, null included, lists every
                    // movement one by one.
                    if (ToolMethods.isEquals(agruparBordero, (short)1)) {
                        h1.put("LIST_MOVIMENTOS", getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBordero(idContaValor, dataInicial, dataFinal, exibirObservacao, ordenacaoMovimentos));
                    } else {
                        h1.put("LIST_MOVIMENTOS", getMovimentoCreditoDebitoNaoAgrupadoCompensacao(idContaValor, dataInicial, dataFinal, exibirObservacao, ordenacaoMovimentos));
                    }
                }
                // Nests the balance rows, each now holding its own LIST_MOVIMENTOS, under the
                // account map for the template to read.
                h.put("LIST_VALOR_SALDO", aux);
            }
        }
    }

    /**
     * Monta a parte Agrupada dos Extratos Bancários baseados no Tipo de Impressão = {@code Compensação}.
     */
    private static void getMovimentoContasAgrupadasCompensacao(String contasValores, Date dataInicial, Date dataFinal, Date dataAnterior, Short imprimirInativas, List result, Short agruparBordero, String ordenacaoMovimentos) {
        // Merged layout. It first adds up one opening balance per account, then appends all
        // movements of every listed account as flat maps after the account maps. It does not reuse
        // result's ids, but sends contasValores again to the movement query.
        Session s = CoreBdUtil.getInstance().getSession();

        // Repeats the caller's reset, so the sum starts from zero even if this method is reached
        // some other way.
        saldoTotal = new BigDecimal(0);
        //Resgata o saldoTotal antes de adicionar a lista de Movimentos Agrupados por ID_CONTA_VALOR.
        for (Object o : result) {
            // Reads each account map before any movement is appended, which keeps the loop over
            // result free of concurrent modification.
            HashMap h = (HashMap) o;
            Integer idConta = ((Number) h.get("ID_CONTA_VALOR")).intValue();
            //Agrupando por ID_CONTA_VALOR
            String query = "SELECT DISTINCT "
                    + "    s.VALOR_SALDO"
                    + " FROM MOVIMENTO_BANCARIO    M"
                    + " INNER JOIN CONTA_VALORES   C ON (C.ID_CONTA_VALOR   = M.ID_CONTA_VALOR)"
                    + " INNER JOIN AGENCIA_VALORES A ON  C.ID_AGENCIA_VALOR = A.ID_AGENCIA_VALOR"
                    + " INNER JOIN SALDO_BANCO_COMPENSACAO(:idConta, :dataAnterior, :dataAnterior)"
                    + "                           S on S.ID_CONTA_VLR = C.ID_CONTA_VALOR"
                    + " INNER JOIN PESSOA          P ON (P.ID_PESSOA        = A.ID_PESSOA)"
                    + " WHERE M.ID_CONTA_VALOR     = :idConta"
                    + "  AND (:imprimirInativas <> 0 OR c.ativo = :sim)";

            // Same filter as the per-account query, but it selects only the balance value.
            Query q = s.createSQLQuery(query);
            q.setShort("sim", (short)1);
            q.setShort("imprimirInativas", imprimirInativas);
            q.setDate("dataAnterior", dataAnterior);
            q.setInteger("idConta", idConta);
            // uniqueResult needs the DISTINCT to leave at most one value, otherwise Hibernate
            // throws NonUniqueResultException. No row, for example an inactive account filtered
            // out, counts as zero. Example: balances 1500.00 and -200.00 over two accounts give
            // saldoTotal 1300.00.
            BigDecimal valorSaldo = (q.uniqueResult() != null ? (BigDecimal) q.uniqueResult() : new BigDecimal(0));
            saldoTotal = saldoTotal.add(valorSaldo);
        }

        // The movements land in result after the account maps, so the template receives account
        // maps followed by movement maps in one list.
        if (ToolMethods.isEquals(agruparBordero, (short)1)) {
            result.addAll(getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBordero(contasValores, dataInicial, dataFinal, ordenacaoMovimentos));
        } else {
            result.addAll(getMovimentoCreditoDebitoAgrupadoCompensacao(contasValores, dataInicial, dataFinal, ordenacaoMovimentos));
        }
    }

    /**
     * Método responsável pela consulta dos movimentos para os caso:
     * [Compensação][Parte Agrupada por Id_Conta_Valor].
     */
    private static List getMovimentoCreditoDebitoAgrupadoCompensacao(String contaValores, Date dataInicial, Date dataFinal, String ordenacaoMovimentos) {
        // One query over all listed accounts, taking movements whose clearance date lies between
        // dataInicial and dataFinal with both ends included. It does not look up title
        // observations.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico"
                + " FROM movimento_bancario M"
                + " WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal"
                + " and   m.id_conta_valor         IN (:contasValores)"
                + " order by ";

        // ordenacaoMovimentos is a comma-separated list of sort codes, and their order sets the
        // ORDER BY priority.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            // Code 1 gives clearance date ascending, 2 debit/credit flag descending, 3 history, 4
            // amount and 5 movement id. Example: "2,1" produces " order by  M.deb_cred desc,
            // M.data_COMPENSACAO asc".
            switch (parte) {
                case "1":
                    query += " M.data_COMPENSACAO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            // Counts the parts handled so far so that a comma goes between terms but not after the
            // last one.
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Método responsável pela consulta dos movimentos para os caso:
     * [Emissão] [Parte Agrupada por Id_Conta_Valor].
     */
    private static List getMovimentoCreditoDebitoAgrupadoEmissao(String contaValores, Date dataInicial, Date dataFinal, String ordenacaoMovimentos) {
        // Same as the clearance-date version, but it filters on DATA_LANCAMENTO and renames it
        // data_COMPENSACAO, so the template field and the map key stay the same for both print
        // types.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico"
                + " FROM movimento_bancario M"
                + " WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal"
                + " and   m.id_conta_valor         IN (:contasValores)"
                + " order by ";

        // The codes match the clearance-date version, except that code 1 sorts by entry date.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            // Example: "1,4" produces " order by  M.DATA_LANCAMENTO asc, M.valor".
            switch (parte) {
                case "1":
                    query += " M.DATA_LANCAMENTO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        // The id list is parsed again from the raw string, just as the caller's first query did.
        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Método responsável pela consulta dos movimentos para os caso:
     * [Compensação][Parte Não Agrupada por Id_Conta_Valor].
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoCompensacao(Integer idConta, Date dataInicial, Date dataFinal, Short exibirObservacao, String ordenacaoMovimentos) {
        // Movements of one account cleared within the inclusive date range, ordered by the
        // requested codes. Each can optionally carry the observations of the titles it settled.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + "FROM movimento_bancario M "
                + "WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + "and   m.id_conta_valor         = :idContaValor"
                + " order by ";

        // Same sort codes as the merged query. Example: "5" alone produces " order by
        // M.id_movimento_bancario" with no trailing comma.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.data_COMPENSACAO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idConta);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        if (aux != null && !aux.isEmpty()) {
            // exibirObservacao 1 runs one extra query per movement, so a statement with n
            // movements makes n more round trips. A null flag throws when unboxed, but only if the
            // list is not empty.
            if (exibirObservacao == 1) {
                for (Object o : aux) {
                    HashMap h = (HashMap) o;
                    // Reads the upper-case label of the selected id column to find the movement's
                    // titles.
                    Integer idMovimento = ((Number) h.get("ID_MOVIMENTO_BANCARIO")).intValue();
                    h.put("LIST_OBSERVACAO_TITULO", getExibirObservacaoTitulosNaoAgrupado(idMovimento));
                }
            }
        }
        return aux;
    }

    /**
     * Método responsável por resgatar os dados para exibir a observação dos Titulos.
     */
    private static List getExibirObservacaoTitulosNaoAgrupado(Integer idMovimento) {
        // Goes from a movement through its grupo_de_baixa_formas to the baixa_titulo rows and
        // their titles, returning each title's id and observation. A movement that settles several
        // titles gives one row per title, and one with no settlement gives an empty list. The
        // inner join to grupo_de_baixa adds no column, but it drops settlements whose group row is
        // missing.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT t.id_titulo AS ID_TITULO, t.observacao AS OBSERVACAO "
                + "FROM baixa_titulo b "
                + "inner join grupo_de_baixa_formas gbf on (gbf.id_grupo_de_baixa_formas = b.id_grupo_baixa_formas) "
                + "INNER JOIN grupo_de_baixa g ON g.id_grupo_de_baixa = gbf.id_grupo_de_baixa "
                + "INNER JOIN movimento_bancario m ON m.id_grupo_baixa_formas = gbf.id_grupo_de_baixa_formas "
                + "INNER JOIN titulo t ON t.id_titulo = b.id_titulo "
                + "WHERE m.id_movimento_bancario = :idMovimento";
        Query q = s.createSQLQuery(query);
        q.setInteger("idMovimento", idMovimento);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();

    }

    /**
     * Método responsável pela consulta dos dados para seção: Cheques Em Transito.
     */
    private static List getImprimirChequesTransito(String contasValores, Date dataFinal) {
        // Lists cheques of the given accounts issued on or before dataFinal that either have no
        // compensation row (the LEFT JOIN leaves it null) or were cleared after dataFinal.
        // Example: a cheque issued before dataFinal and cleared the day after it still counts as
        // in transit.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT C.ID_CONTA_VALOR, "
                + "    P.NOME, "
                + "    C.NUMERO, "
                + "    C.DATA_EMISSAO, "
                + "    C.FAVORECIDO, "
                + "    C.VALOR, "
                + "    CV.DESCRICAO "
                + " FROM CHEQUE               C"
                + " JOIN CONTA_VALORES            CV ON CV.ID_CONTA_VALOR   = C.ID_CONTA_VALOR"
                + " JOIN AGENCIA_VALORES          AV ON AV.ID_AGENCIA_VALOR = CV.ID_AGENCIA_VALOR"
                + " JOIN PESSOA                    P ON P.ID_PESSOA         = AV.ID_PESSOA"
                + " LEFT JOIN COMPENSACAO_CHEQUES CC ON CC.ID_CHEQUE        = C.ID_CHEQUE"
                + " WHERE C.ID_CONTA_VALOR IN (:contasValores)"
                + " AND C.DATA_EMISSAO  <= :dataFinal"
                + " AND (CC.DATA_COMPENSACAO IS NULL OR CC.DATA_COMPENSACAO > :dataFinal)"
                + " AND (C.DATA_EMISSAO  <= :dataFinal)";
        // Binds the same parsed id list and end date used by the movement queries.
        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contasValores));
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Monta a parte Não Agrupada dos Extratos Bancários baseados no Tipo de Impressão = {@code Emissão}.
     */
    private static void getMovimentoContasNaoAgrupadasEmissao(Date dataAnterior, Date dataInicial, Date dataFinal, Short imprimirInativas, List result, Short exibirObservacao, Short agruparBordero, String ordenacaoMovimentos) {
        // Entry-date twin of getMovimentoContasNaoAgrupadasCompensacao. The opening balance comes
        // from SALDO_BANCO_EMISSAO instead, still with dataAnterior as both bounds.
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : result) {
            HashMap h = (HashMap) o;
            Integer idConta = ((Number) h.get("ID_CONTA_VALOR")).intValue();

            //Não agrupado ID_CONTA_VALOR
            String query = "SELECT DISTINCT M.ID_CONTA_VALOR, "
                    + "    P.NOME, "
                    + "    s.VALOR_SALDO, "
                    + "    s.DATA_SALDO, "
                    + "    c.NR_CONTA, "
                    + "    c.DV_CONTA, "
                    + "    A.NR_AGENCIA, "
                    + "    C.DESCRICAO"
                    + " FROM MOVIMENTO_BANCARIO    M"
                    + " INNER JOIN CONTA_VALORES   C ON (C.ID_CONTA_VALOR   = M.ID_CONTA_VALOR)"
                    + " INNER JOIN AGENCIA_VALORES A ON  C.ID_AGENCIA_VALOR = A.ID_AGENCIA_VALOR"
                    + " INNER JOIN SALDO_BANCO_EMISSAO(:idConta, :dataAnterior, :dataAnterior)"
                    + "                           S on S.ID_CONTA_VLR = C.ID_CONTA_VALOR"
                    + " INNER JOIN PESSOA          P ON (P.ID_PESSOA        = A.ID_PESSOA)"
                    + " WHERE M.ID_CONTA_VALOR     = :idConta"
                    + "  AND (:imprimirInativas <> 0 OR c.ativo = :sim)";

            // The parameters are the same four as in the clearance-date version, and so are the
            // inactive-account rule and DISTINCT collapse.
            Query q = s.createSQLQuery(query);
            q.setDate("dataAnterior", dataAnterior);
            q.setShort("imprimirInativas", imprimirInativas);
            q.setShort("sim", (short)1);

            q.setInteger("idConta", idConta);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List aux = q.list();
            // An empty result leaves the account map without LIST_VALOR_SALDO, just as in the
            // clearance-date layout.
            if (aux != null && !aux.isEmpty()) {
                for (Object ob : aux) {
                    HashMap h1 = (HashMap) ob;
                    Integer idContaValor = ((Number) h1.get("ID_CONTA_VALOR")).intValue();
                    // agruparBordero 1 selects the bordero variant, which also re-sorts its rows
                    // by date.
                    if (ToolMethods.isEquals(agruparBordero, (short)1)) {
                        h1.put("LIST_MOVIMENTOS", getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBordero(idContaValor, dataInicial, dataFinal, exibirObservacao, ordenacaoMovimentos));
                    } else {
                        h1.put("LIST_MOVIMENTOS", getMovimentoCreditoDebitoNaoAgrupadoEmissao(idContaValor, dataInicial, dataFinal, exibirObservacao, ordenacaoMovimentos));
                    }
                }
                h.put("LIST_VALOR_SALDO", aux);
            }
        }
    }

    /**
     * Monta a parte Agrupada dos Extratos Bancários baseados no Tipo de Impressão = {@code Emissão}.
     */
    private static void getMovimentoContasAgrupadasEmissao(String contasValores, Date dataInicial, Date dataFinal, Date dataAnterior, Short imprimirInativas, List result, Short agruparBordero, String ordenacaoMovimentos) {
        // Entry-date twin of getMovimentoContasAgrupadasCompensacao. It sums balances from
        // SALDO_BANCO_EMISSAO into saldoTotal and then appends the merged movements.
        Session s = CoreBdUtil.getInstance().getSession();

        saldoTotal = new BigDecimal(0);
        //Resgata o saldoTotal antes de adicionar a lista de Movimentos Agrupados por ID_CONTA_VALOR.
        for (Object o : result) {
            HashMap h = (HashMap) o;
            Integer idConta = ((Number) h.get("ID_CONTA_VALOR")).intValue();
            //Agrupando por ID_CONTA_VALOR
            String query = "SELECT DISTINCT "
                    + "    s.VALOR_SALDO"
                    + " FROM MOVIMENTO_BANCARIO    M"
                    + " INNER JOIN CONTA_VALORES   C ON (C.ID_CONTA_VALOR   = M.ID_CONTA_VALOR)"
                    + " INNER JOIN AGENCIA_VALORES A ON  C.ID_AGENCIA_VALOR = A.ID_AGENCIA_VALOR"
                    + " INNER JOIN SALDO_BANCO_EMISSAO(:idConta, :dataAnterior, :dataAnterior)"
                    + "                           S on S.ID_CONTA_VLR = C.ID_CONTA_VALOR"
                    + " INNER JOIN PESSOA          P ON (P.ID_PESSOA        = A.ID_PESSOA)"
                    + " WHERE M.ID_CONTA_VALOR     = :idConta"
                    + "  AND (:imprimirInativas <> 0 OR c.ativo = :sim)";

            Query q = s.createSQLQuery(query);
            q.setShort("sim", (short)1);
            q.setShort("imprimirInativas", imprimirInativas);
            q.setDate("dataAnterior", dataAnterior);
            q.setInteger("idConta", idConta);
            // At most one distinct value is allowed per account, and a missing row counts as zero,
            // as in the clearance-date version.
            BigDecimal valorSaldo = (q.uniqueResult() != null ? (BigDecimal) q.uniqueResult() : new BigDecimal(0));
            saldoTotal = saldoTotal.add(valorSaldo);
        }

        // The appended movement maps follow the account maps in result, as in the clearance-date
        // version.
        if (ToolMethods.isEquals(agruparBordero, (short)1)) {
            result.addAll(getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBordero(contasValores, dataInicial, dataFinal, ordenacaoMovimentos));
        } else {
            result.addAll(getMovimentoCreditoDebitoAgrupadoEmissao(contasValores, dataInicial, dataFinal, ordenacaoMovimentos));
        }
    }

    /**
     * Método responsável pela consulta dos movimentos para os caso:
     * [Emissão][Parte Não Agrupada por Id_Conta_Valor].
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoEmissao(Integer idContaValor, Date dataInicial, Date dataFinal, Short exibirObservacao, String ordenacaoMovimentos) {
        // Movements of one account by entry date. DATA_LANCAMENTO is renamed data_COMPENSACAO so
        // the template and later sorting read a single key.
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + "FROM movimento_bancario M "
                + "WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + "and   m.id_conta_valor         = :idContaValor "
                + "order by ";

        // Code 1 sorts by entry date here. The other codes match the clearance-date queries.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.DATA_LANCAMENTO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        if (aux != null && !aux.isEmpty()) {
            // Attaches title observations only when asked, at the cost of one query per movement.
            if (exibirObservacao == 1) {
                for (Object o : aux) {
                    HashMap h = (HashMap) o;
                    Integer idMovimento = ((Number) h.get("ID_MOVIMENTO_BANCARIO")).intValue();
                    h.put("LIST_OBSERVACAO_TITULO", getExibirObservacaoTitulosNaoAgrupado(idMovimento));
                }
            }
        }
        return aux;
    }

    /**
     * Lists one account's movements by entry date, leaving out any movement tied to a third-party
     * cheque bordero as credit or debit. Those come back instead as summed rows from the two
     * bordero helpers, so each movement is counted once.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBordero(Integer idContaValor, Date dataInicial, Date dataFinal, Short exibirObservacao, String ordenacaoMovimentos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + "FROM movimento_bancario M "
                + "WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " and not exists (select * from BORDERO_CH_TERC_CHEQUES b where  b.id_mov_banc_credito = m.id_movimento_bancario "
                + "                   or b.id_mov_banc_debito = m.id_movimento_bancario) "
                + "order by ";

        // The sort codes apply only to the plain movements. The bordero rows come pre-ordered by
        // date and flag.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.DATA_LANCAMENTO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Observations are attached before the bordero rows are added, so bordero rows never get
        // LIST_OBSERVACAO_TITULO.
        List aux = q.list();
        if (aux != null && !aux.isEmpty()) {
            if (exibirObservacao == 1) {
                for (Object o : aux) {
                    HashMap h = (HashMap) o;
                    Integer idMovimento = ((Number) h.get("ID_MOVIMENTO_BANCARIO")).intValue();
                    h.put("LIST_OBSERVACAO_TITULO", getExibirObservacaoTitulosNaoAgrupado(idMovimento));
                }
            }
        }

        // Credit bordero rows are added first, then debit bordero rows, both after the plain
        // movements.
        aux.addAll(getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBorderoCredito(idContaValor, dataInicial, dataFinal));
        aux.addAll(getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBorderoDebito(idContaValor, dataInicial, dataFinal));

        // Re-sorts by DATA_COMPENSACAO alone. Collections.sort is stable, so rows with the same
        // date keep their merge order: plain movements in the requested order, then credit bordero
        // rows, then debit bordero rows. Any sort code other than date only decides ties within a
        // day.
        aux = ordenarLista(aux);

        return aux;
    }

    /**
     * One row per bordero, entry date and flag, summing the credit movements linked through
     * id_mov_banc_credito. Example: bordero 42 with credits of 100.00 and 250.00 on the same entry
     * date gives a single row with valor 350.00.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBorderoCredito(Integer idContaValor, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + "FROM BORDERO_CH_TERC_CHEQUES b "
                + "inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_credito "
                + "WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " group by m.data_lancamento, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_LANCAMENTO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        // Adds the ID_MOVIMENTO_BANCARIO and HISTORICO keys that plain movement rows carry, so the
        // template can show bordero rows the same way.
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Same as the credit helper, but it joins through id_mov_banc_debito, so it sums the debit
     * movements of each bordero per entry date and flag.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoEmissaoAgrupaBorderoDebito(Integer idContaValor, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + "FROM BORDERO_CH_TERC_CHEQUES b "
                + "inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_debito "
                + "WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " group by m.data_lancamento, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_LANCAMENTO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Clearance-date version of the bordero variant for one account. Plain movements in the
     * requested order come first, then summed credit rows, then summed debit rows. Unlike the
     * entry-date version, this list is not re-sorted by date afterwards.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBordero(Integer idContaValor, Date dataInicial, Date dataFinal, Short exibirObservacao, String ordenacaoMovimentos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.DATA_COMPENSACAO as data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + "FROM movimento_bancario M "
                + "WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " and not exists (select * from BORDERO_CH_TERC_CHEQUES b where  b.id_mov_banc_credito = m.id_movimento_bancario "
                + "                   or b.id_mov_banc_debito = m.id_movimento_bancario) "
                + "order by ";

        // These sort codes order only the plain movements selected by the NOT EXISTS query.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.data_COMPENSACAO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Observations are looked up only for plain movements, since the bordero rows are appended
        // after this loop.
        List aux = q.list();
        if (aux != null && !aux.isEmpty()) {
            if (exibirObservacao == 1) {
                for (Object o : aux) {
                    HashMap h = (HashMap) o;
                    Integer idMovimento = ((Number) h.get("ID_MOVIMENTO_BANCARIO")).intValue();
                    h.put("LIST_OBSERVACAO_TITULO", getExibirObservacaoTitulosNaoAgrupado(idMovimento));
                }
            }
        }
        // Bordero rows are simply appended after the plain movements, in the fixed date/flag order
        // of their own query.
        aux.addAll(getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBorderoCredito(idContaValor, dataInicial, dataFinal));
        aux.addAll(getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBorderoDebito(idContaValor, dataInicial, dataFinal));

        return aux;
    }

    /**
     * Sums one account's credit movements per bordero, clearance date and flag. It groups on
     * DATA_COMPENSACAO, so movements of one bordero cleared on different days stay on separate
     * rows.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBorderoCredito(Integer idContaValor, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_COMPENSACAO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + "FROM BORDERO_CH_TERC_CHEQUES b "
                + "inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_credito "
                + "WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " group by m.DATA_COMPENSACAO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_COMPENSACAO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Debit counterpart, joining on id_mov_banc_debito and grouping by clearance date, flag and
     * bordero.
     */
    private static List getMovimentoCreditoDebitoNaoAgrupadoCompensacaoAgrupaBorderoDebito(Integer idContaValor, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_COMPENSACAO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + "FROM BORDERO_CH_TERC_CHEQUES b "
                + "inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_debito "
                + "WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         = :idContaValor "
                + " group by m.DATA_COMPENSACAO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_COMPENSACAO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setInteger("idContaValor", idContaValor);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Merged-layout bordero variant by clearance date, across all listed accounts. The NOT EXISTS
     * leaves out bordero-linked movements, and the appended rows stand in for them. No
     * observations are attached and the list is not re-sorted.
     */
    private static List getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBordero(String contaValores, Date dataInicial, Date dataFinal, String ordenacaoMovimentos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + " FROM movimento_bancario M "
                + " WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " and not exists (select * from BORDERO_CH_TERC_CHEQUES b where  b.id_mov_banc_credito = m.id_movimento_bancario "
                + "                   or b.id_mov_banc_debito = m.id_movimento_bancario)"
                + "order by ";

        // These sort codes order only this query's plain movements.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.data_COMPENSACAO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // The plain movements come first and the summed bordero rows follow, credit before debit.
        List aux = q.list();
        aux.addAll(getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBorderoCredito(contaValores, dataInicial, dataFinal));
        aux.addAll(getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBorderoDebito(contaValores, dataInicial, dataFinal));

        return aux;
    }

    /**
     * Across all listed accounts, sums credit movements per clearance date, flag and bordero. The
     * account is not part of the GROUP BY, so one bordero's credits in two listed accounts on the
     * same day form a single row.
     */
    private static List getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBorderoCredito(String contaValores, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_COMPENSACAO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + " FROM BORDERO_CH_TERC_CHEQUES b "
                + " inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_credito "
                + " WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " group by m.DATA_COMPENSACAO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_COMPENSACAO asc, M.deb_cred desc ";

        // The id list here is parsed from the same raw string again.
        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Debit counterpart of the merged credit helper. Amounts from different listed accounts
     * sharing bordero, date and flag are likewise added together.
     */
    private static List getMovimentoCreditoDebitoAgrupadoCompensacaoAgrupaBorderoDebito(String contaValores, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_COMPENSACAO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + " FROM BORDERO_CH_TERC_CHEQUES b "
                + " inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_debito "
                + " WHERE M.DATA_COMPENSACAO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " group by m.DATA_COMPENSACAO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_COMPENSACAO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Merged-layout bordero variant by entry date. Plain movements outside any bordero come first
     * in the requested order, then credit and debit bordero sums. The list is not re-sorted.
     */
    private static List getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBordero(String contaValores, Date dataInicial, Date dataFinal, String ordenacaoMovimentos) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT m.id_movimento_bancario, "
                + "    M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    M.valor, "
                + "    M.deb_cred, "
                + "    M.historico "
                + " FROM movimento_bancario M "
                + " WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " and not exists (select * from BORDERO_CH_TERC_CHEQUES b where  b.id_mov_banc_credito = m.id_movimento_bancario "
                + "                   or b.id_mov_banc_debito = m.id_movimento_bancario)"
                + "order by ";

        // Code 1 sorts by DATA_LANCAMENTO here. The other codes match the other queries.
        String[] partes = ToolString.splitString(ordenacaoMovimentos, new char[]{','});

        int i = 0;
        for (String parte : partes) {
            switch (parte) {
                case "1":
                    query += " M.DATA_LANCAMENTO asc";
                    break;
                case "2":
                    query += " M.deb_cred desc";
                    break;
                case "3":
                    query += " M.historico";
                    break;
                case "4":
                    query += " M.valor";
                    break;
                case "5":
                    query += " M.id_movimento_bancario";
                    break;
                default:
                    break;
            }
            i += 1;
            if (i != partes.length) {
                query += ",";
            }
        }

        Query q = s.createSQLQuery(query);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // The appended bordero rows get their ID_MOVIMENTO_BANCARIO and HISTORICO keys from
        // setInfoBordero inside the helpers.
        List aux = q.list();
        aux.addAll(getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBorderoCredito(contaValores, dataInicial, dataFinal));
        aux.addAll(getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBorderoDebito(contaValores, dataInicial, dataFinal));

        return aux;
    }

    /**
     * Sums credit movements across all listed accounts per entry date, flag and bordero,
     * relabelling the date data_COMPENSACAO to match the other rows.
     */
    private static List getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBorderoCredito(String contaValores, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + " FROM BORDERO_CH_TERC_CHEQUES b "
                + " inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_credito "
                + " WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " group by m.DATA_LANCAMENTO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_LANCAMENTO asc, M.deb_cred desc ";

        // Binds the same parsed ids and inclusive date range as the plain-movement query.
        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Debit counterpart by entry date, joining on id_mov_banc_debito with the same grouping and
     * order.
     */
    private static List getMovimentoCreditoDebitoAgrupadoEmissaoAgrupaBorderoDebito(String contaValores, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT M.DATA_LANCAMENTO as data_COMPENSACAO, "
                + "    sum(M.valor) as valor, "
                + "    M.deb_cred, "
                + "    b.id_bordero_ch_terc "
                + " FROM BORDERO_CH_TERC_CHEQUES b "
                + " inner join movimento_bancario m on m.id_movimento_bancario = b.id_mov_banc_debito "
                + " WHERE M.DATA_LANCAMENTO BETWEEN :dataInicial " + "AND :dataFinal "
                + " and   m.id_conta_valor         IN (:contasValores) "
                + " group by m.DATA_LANCAMENTO, m.deb_cred, b.id_bordero_ch_terc "
                + " order by M.DATA_LANCAMENTO asc, M.deb_cred desc ";

        Query q = s.createSQLQuery(query);
        q.setParameterList("contasValores", getIdsContasValores(contaValores));
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List aux = q.list();
        setInfoBordero(aux);
        return aux;
    }

    /**
     * Parses the comma-separated ids, trimming spaces around each one. Example: "3, 7,,12" gives
     * [3, 7, 12]. A non-numeric part makes Long.valueOf throw NumberFormatException, and a null
     * string throws NullPointerException.
     */
    private static List<Long> getIdsContasValores(String contasValores) {
        List<Long> ids = new ArrayList<>();
        for (String id : contasValores.split(",")) {
            // Skips empty or blank parts, so a trailing comma or doubled comma adds no id. An
            // empty string gives an empty list.
            if (!id.trim().isEmpty()) {
                ids.add(Long.valueOf(id.trim()));
            }
        }
        return ids;
    }

    /**
     * Sorts the given list in place by DATA_COMPENSACAO ascending and returns the same list. A
     * null list gets back a new empty list.
     */
    private static List ordenarLista(List<HashMap> lancamentos) {
        if (lancamentos != null) {
            Collections.sort(lancamentos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    HashMap item1 = (HashMap) o1;
                    HashMap item2 = (HashMap) o2;

                    // The cast expects the driver to return a java.util.Date or one of its
                    // subclasses for this column.
                    Date data1 = (Date) item1.get("DATA_COMPENSACAO");
                    Date data2 = (Date) item2.get("DATA_COMPENSACAO");

                    // A row whose DATA_COMPENSACAO is null makes compareTo throw
                    // NullPointerException, which aborts the whole sort.
                    return data1.compareTo(data2);
                }
            });

        } else {
            return new ArrayList<>();
        }
        return lancamentos;
    }

    /**
     * Fills in the display keys of summed bordero rows in place. It makes one bordero lookup per
     * row, so a bordero that appears on several dates or flags is read once for each row.
     */
    private static void setInfoBordero(List aux) {
        for (Object ob : aux) {
            HashMap hash = (HashMap) ob;
            // Reads the upper-case label of b.id_bordero_ch_terc through Number, whatever numeric
            // type the driver returns.
            Integer idBordero = ((Number) hash.get("ID_BORDERO_CH_TERC")).intValue();
            BorderoChequesTerceiros b = getBorderoChequeFromIdentificador(idBordero.longValue());
            // Stores the bordero id under the movement-id key, so these rows carry the same key as
            // plain movements, although the value is a bordero id and not a movement id.
            hash.put("ID_MOVIMENTO_BANCARIO", idBordero);
            StringBuilder sb = new StringBuilder();
            sb.append("Bordero Cheque Terc: ");
            sb.append(idBordero);
            // When the lookup returns null, the history keeps only the prefix and id. Example:
            // bordero 42 not found gives "Bordero Cheque Terc: 42".
            if (b != null) {
                sb.append(". Cart. Origem: ");
                sb.append(b.getCarteiraOrigem().getNome());
                sb.append(". Cart. Destino: ");
                sb.append(b.getCarteiraCobranca().getNome());
            }
            hash.put("HISTORICO", sb.toString());
        }
    }

    /**
     * Loads the bordero entity by primary key. An ExceptionService is logged by message and turned
     * into null, while unchecked exceptions still reach the caller.
     */
    private static BorderoChequesTerceiros getBorderoChequeFromIdentificador(long idBordero) {
        try {
            return (BorderoChequesTerceiros) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOBorderoChequesTerceiros(), Long.valueOf(idBordero));
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }
}
