/*
 * Runs the bank statement operation of ServiceMovimentoBancario through compiled statement reports
 * and asserts on the rows they produce. RelatorioTeste.executar fills each report from the
 * operation and gives one string per report row, with the named columns joined by "|". pedido
 * builds the request with defaults for account 973500 in March 2026, and extrato picks the
 * compensation-date or issue-date report. Before each test the account, company and five movements
 * are inserted fresh, and after each test every fixed-id row that any test adds is deleted. Some
 * tests add bordero, bill or cheque rows on top of that fixture.
 */
package selverio.service.impl.movimentobancario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Statement of bank account 973500 for March 2026 by compensation date: 1,000.00 credited and
 * 50.00 debited in February (balance 950.00 on 28/02), 300.00 debited in March and a 200.00 credit
 * not yet compensated; a 100.00 cheque issued on 27/02 and compensated on 02/03 (balance 850.00 on 28/02
 * by issue date).
 */
public class ServiceMovimentoBancarioTest {

    /**
     * deb_cred 1 is a credit and 0 a debit. data_compensacao may be null for a movement not yet
     * compensated.
     */
    private static final String MOV = "insert into movimento_bancario (id_movimento_bancario, data_atualizacao, data_cadastro, data_lancamento, data_compensacao, deb_cred, historico, valor, id_conta_valor, id_empresa) values ";

    /** Company 973500 (person 973500) and account 973500 of a branch of bank person 973501. */
    public static void inserirConta() throws Exception {
        // Removing first lets this method run even when rows from an earlier run are still
        // present.
        removerConta();
        // complemento and endereco come first because both persons reference them; bank person
        // 973501 owns the agency, and the account references the agency.
        TxService.sql("insert into complemento (id_complemento, data_atualizacao) values (973500, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (973500, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (973500, 1, current_date, 0, 'FORNECEDOR 973500', 973500, 973500)",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (973501, 1, current_date, 0, 'BANCO 973500', 973500, 973500)",
            "insert into empresa (id_emp, id_pessoa) values (973500, 973500)",
            "insert into agencia_valores (id_agencia_valor, nr_agencia, id_pessoa) values (973500, '0735', 973501)",
            "insert into conta_valores (id_conta_valor, ativo, descricao, nr_conta, dv_conta, vlr_maximo_cheque, id_agencia_valor) values (973500, 1, 'CONTA 973500', '9735', '0', 0, 973500)");
    }

    public static void removerConta() throws Exception {
        // Deletes in reverse order of insertion, and the between range covers both persons, 973500
        // and 973501.
        TxService.sql("delete from conta_valores where id_conta_valor = 973500",
            "delete from agencia_valores where id_agencia_valor = 973500",
            "delete from empresa where id_emp = 973500",
            "delete from pessoa where id_pessoa between 973500 and 973501",
            "delete from endereco where id_endereco = 973500",
            "delete from complemento where id_complemento = 973500");
    }

    /**
     * Only the id is set, which is all the request's EMPRESA attribute carries for these tests.
     */
    public static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(973500L);
        return e;
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
        // The one-line test layout would cut the nested movement lists: print them whole.
        DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.print.keep.full.text", "true");
    }

    @AfterAll
    static void restaurar() {
        // The property lives in the shared JasperReports context, so it is removed to let later
        // report runs in the same JVM use the default.
        DefaultJasperReportsContext.getInstance().removeProperty("net.sf.jasperreports.print.keep.full.text");
    }

    @BeforeEach
    void store() throws Exception {
        // remove also clears bordero, bill and cheque rows left by a stopped run before the
        // fixture is inserted.
        remove();
        inserirConta();
        // The balance on 28/02 by compensation date is 1000 - 50 = 950, because the cheque is
        // compensated on 02/03. By issue date it is 1000 - 50 - 100 = 850. In March, compensation
        // lists 973504 (02/03) and 973502 (06/03), while issue date lists 973502 (05/03) and
        // 973503 (10/03).
        TxService.sql(MOV + "(973500, current_timestamp, current_date, '2026-02-20', '2026-02-20', 1, 'DEPOSITO', 1000, 973500, 973500)",
            MOV + "(973501, current_timestamp, current_date, '2026-02-25', '2026-02-25', 0, 'TARIFA', 50, 973500, 973500)",
            MOV + "(973502, current_timestamp, current_date, '2026-03-05', '2026-03-06', 0, 'PAGAMENTO', 300, 973500, 973500)",
            MOV + "(973503, current_timestamp, current_date, '2026-03-10', null, 1, 'CHEQUE A COMPENSAR', 200, 973500, 973500)",
            MOV + "(973504, current_timestamp, current_date, '2026-02-27', '2026-03-02', 0, 'CHEQUE EMITIDO', 100, 973500, 973500)");
    }

    @AfterEach
    void remove() throws Exception {
        // These are the extra rows some tests add, deleted children first. compensacao_cheques
        // goes before cheque, the bordero link rows before their movements and bordero, and
        // movement 985003 before the grupo_de_baixa_formas it references.
        TxService.sql("delete from compensacao_cheques where id_compensacao_cheques between 985000 and 985001",
            "delete from cheque where id_cheque between 985000 and 985003",
            "delete from bordero_ch_terc_cheques where id_bordero_ch_terc_cheques between 985000 and 985001",
            "delete from bordero_cheques_terceiros where id_bordero_ch_terceiros = 985000",
            "delete from bordero_financeiro where id_bordero_financeiro = 985000",
            "delete from carteira_cobranca where id_carteira_cobranca between 985000 and 985001",
            "delete from baixa_titulo where id_baixa_titulo = 985000",
            "delete from movimento_bancario where id_movimento_bancario between 985000 and 985003",
            "delete from grupo_de_baixa_formas where id_grupo_de_baixa_formas = 985000",
            "delete from grupo_de_baixa where id_grupo_de_baixa = 985000",
            "delete from titulo where id_titulo = 985000");
        // The fixture movements reference the account and company, so they go before removerConta.
        TxService.sql("delete from movimento_bancario where id_movimento_bancario between 973500 and 973504");
        removerConta();
    }

    /**
     * When any opcoes are given, exactly three are read, in the order noted below, and fewer than
     * three throw ArrayIndexOutOfBoundsException. IMPRIME_CHEQUES is stored as an int, while the
     * other flags are shorts.
     */
    private static CoreRequestContext pedido(short aglutinar, short tipoImpressao, int... opcoes) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("CONTAS_VALORES", "973500");
        r.setAttribute("DESCRICAO_CONTAS_VALORES", "CONTA 973500");
        r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        // The day before DATA_INICIAL; the balance rows below carry DATA_SALDO 2026-02-28.
        r.setAttribute("DATA_ANTERIOR", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("EMPRESA", empresa());
        r.setAttribute("IMPRIME_CHEQUES", 0);
        // All five flags start at 0, and AGRUPAR_BORDERO, EXIBIR_OBSERVACAO and IMPRIME_CHEQUES
        // are overwritten below when opcoes are passed.
        for (String v : new String[] {"IMPRIME_INATIVAS", "EXIBIR_OBSERVACAO", "EXIBIR_LINHA_TRACEJADA", "DADOS_IMPRESSOS", "AGRUPAR_BORDERO"}) {
            r.setAttribute(v, (short) 0);
        }
        r.setAttribute("AGLUTINAR_CONTAS", aglutinar);
        // In these tests TIPO_IMPRESSAO 1 goes with the compensation report and 0 with the
        // issue-date report.
        r.setAttribute("TIPO_IMPRESSAO", tipoImpressao);
        r.setAttribute("FECHO", "");
        r.setAttribute("ORDENACAO_MOVIMENTOS", "1,2");
        // opcoes: AGRUPAR_BORDERO, EXIBIR_OBSERVACAO, IMPRIME_CHEQUES
        if (opcoes.length > 0) {
            r.setAttribute("AGRUPAR_BORDERO", (short) opcoes[0]);
            r.setAttribute("EXIBIR_OBSERVACAO", (short) opcoes[1]);
            r.setAttribute("IMPRIME_CHEQUES", opcoes[2]);
        }
        return r;
    }

    /**
     * The service call is passed as a lambda so that RelatorioTeste runs it. The report file name
     * is appended to the statement listing folder.
     */
    private static List<String> extrato(CoreRequestContext r, String relatorio, String... campos) throws Exception {
        return RelatorioTeste.executar("financas/gestaotesouraria/listagens/listagemextratofinanceiro/" + relatorio,
            () -> new ServiceMovimentoBancario().execute(r, ServiceMovimentoBancario.GERAR_LISTAGEM_EXTRATO_MOVIMENTO_BANCARIO), campos);
    }

    @Test
    void extratoCompensacaoNaoAgrupado() throws Exception {
        List<String> linhas = extrato(pedido((short) 0, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_CONTA_VALOR", "LIST_VALOR_SALDO");
        // A single row, one per account, holding the nested list of balance and movements.
        assertEquals(1, linhas.size());
        String l = linhas.get(0);
        assertTrue(l.startsWith("973500|"), l);
        assertTrue(l.contains("DATA_SALDO=2026-02-28") && l.contains("ID_MOVIMENTO_BANCARIO=973504") && l.contains("ID_MOVIMENTO_BANCARIO=973502"), l);
        // 973501 is a February movement and 973503 has no compensation date, so neither is in a
        // March compensation statement.
        assertFalse(l.contains("ID_MOVIMENTO_BANCARIO=973503") || l.contains("ID_MOVIMENTO_BANCARIO=973501"), l);
        // an inactive account keeps its row but gets its balance and movements only when inactive accounts are asked for
        TxService.sql("update conta_valores set ativo = 0 where id_conta_valor = 973500");
        // The row keeps its account id, and its nested list is empty.
        assertEquals(List.of("973500|"), extrato(pedido((short) 0, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_CONTA_VALOR", "LIST_VALOR_SALDO"));
        CoreRequestContext r = pedido((short) 0, (short) 1);
        r.setAttribute("IMPRIME_INATIVAS", (short) 1);
        assertTrue(extrato(r, "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "LIST_VALOR_SALDO").get(0).contains("ID_MOVIMENTO_BANCARIO=973502"));
    }

    /** By issue date the uncompensated credit is listed; grouped accounts sum their balances into SALDO. */
    @Test
    void extratoEmissaoEAgrupado() throws Exception {
        String l = extrato(pedido((short) 0, (short) 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "LIST_VALOR_SALDO").get(0);
        assertTrue(l.contains("DATA_SALDO=2026-02-28") && l.contains("ID_MOVIMENTO_BANCARIO=973502") && l.contains("ID_MOVIMENTO_BANCARIO=973503"), l);
        // Grouped by account, the first row carries only the balance, and SALDO 950.00 repeats on
        // every row. The movements follow in compensation order, 02/03 then 06/03.
        assertEquals(List.of("||950.00", "973504|100.0|950.00", "973502|300.0|950.00"),
            extrato(pedido((short) 1, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "P:SALDO"));
        // By issue date the balance is 850.00, because cheque 973504 left on 27/02, and 973503 is
        // listed without a compensation date.
        assertEquals(List.of("||850.00", "973502|300.0|850.00", "973503|200.0|850.00"),
            extrato(pedido((short) 1, (short) 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "P:SALDO"));
    }

    /** A statement not grouped by account sums no balance, also right after a grouped one. */
    @Test
    void extratoNaoAgrupadoAposAgrupadoSemSaldo() throws Exception {
        // The grouped run comes first so that any balance it leaves behind would show in the next
        // run; expecting 0 proves none carries over.
        extrato(pedido((short) 1, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "P:SALDO");
        assertEquals(List.of("973500|0"), extrato(pedido((short) 0, (short) 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_CONTA_VALOR", "P:SALDO"));
    }

    /** The movement ids of a non-grouped statement's LIST_MOVIMENTOS, in listing order. */
    private static String ids(String linha) {
        StringBuilder sb = new StringBuilder();
        // Matches every movement id in the row's text, in the order it appears.
        Matcher m = Pattern.compile("ID_MOVIMENTO_BANCARIO=(\\d+)").matcher(linha);
        while (m.find()) {
            sb.append(sb.length() > 0 ? "," : "").append(m.group(1));
        }
        return sb.toString();
    }

    /**
     * Bordero 985000 moves two third-party cheques (credits of 120.00 and 80.00 on 12/03) from
     * portfolio 985000 to 985001 and returns one (debit of 120.00 on 08/03): with AGRUPAR_BORDERO
     * its movements become one summed line per date and side, named after the bordero.
     */
    @Test
    void extratoAgrupandoBordero() throws Exception {
        // The link rows pair credit 985000 with debit 985002 and give credit 985001 no debit. The
        // bordero's origin and destination portfolios name the history text.
        TxService.sql("insert into carteira_cobranca (id_carteira_cobranca, nome) values (985000, 'CARTEIRA 985000')",
            "insert into carteira_cobranca (id_carteira_cobranca, nome) values (985001, 'CARTEIRA 985001')",
            "insert into bordero_financeiro (id_bordero_financeiro, data_bordero, id_carteira_cobranca, id_carteira_origem, id_empresa) values (985000, '2026-03-08', 985001, 985000, 973500)",
            "insert into bordero_cheques_terceiros (id_bordero_ch_terceiros) values (985000)",
            MOV + "(985000, current_timestamp, current_date, '2026-03-12', '2026-03-12', 1, 'CHEQUE 1', 120, 973500, 973500)",
            MOV + "(985001, current_timestamp, current_date, '2026-03-12', '2026-03-12', 1, 'CHEQUE 2', 80, 973500, 973500)",
            MOV + "(985002, current_timestamp, current_date, '2026-03-08', '2026-03-08', 0, 'DEVOLUCAO CHEQUE 1', 120, 973500, 973500)",
            "insert into bordero_ch_terc_cheques (id_bordero_ch_terc_cheques, id_bordero_ch_terc, id_mov_banc_credito, id_mov_banc_debito) values (985000, 985000, 985000, 985002)",
            "insert into bordero_ch_terc_cheques (id_bordero_ch_terc_cheques, id_bordero_ch_terc, id_mov_banc_credito) values (985001, 985000, 985001)");
        // Credits 120 + 80 = 200 become one line under bordero id 985000.
        String b = "985000|200.0|Bordero Cheque Terc: 985000. Cart. Origem: CARTEIRA 985000. Cart. Destino: CARTEIRA 985001";
        // The debit line has the same text with only the returned 120.00.
        String d = b.replace("200.0", "120.0");
        // By compensation the bordero lines come after the movement lines, credit first, even
        // though the debit is dated 08/03.
        assertEquals(List.of("|||950.00", "973504|100.0|CHEQUE EMITIDO|950.00", "973502|300.0|PAGAMENTO|950.00", b + "|950.00", d + "|950.00"),
            extrato(pedido((short) 1, (short) 1, 1, 0, 0), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "HISTORICO", "P:SALDO"));
        // Only the balance columns are left out here, so the first row is empty; 973502 (05/03)
        // and 973503 (10/03) come before the bordero lines.
        assertEquals(List.of("||", "973502|300.0|PAGAMENTO", "973503|200.0|CHEQUE A COMPENSAR", b, d),
            extrato(pedido((short) 1, (short) 0, 1, 0, 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "ID_MOVIMENTO_BANCARIO", "VALOR", "HISTORICO"));
        // Not grouped by account: by compensation the bordero lines follow the movements; by issue
        // date the merged list is sorted again by date.
        String l = extrato(pedido((short) 0, (short) 1, 1, 1, 0), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "LIST_VALOR_SALDO").get(0);
        // Both bordero lines carry the bordero id 985000 in place of a movement id.
        assertEquals("973504,973502,985000,985000", ids(l), l);
        // b.substring(13) skips "985000|" (7 characters) and "200.0|" (6), leaving the history
        // text. The absence of "CHEQUE 2" shows the single movement histories are replaced.
        assertTrue(l.contains("VALOR=200.0") && l.contains("VALOR=120.0") && l.contains(b.substring(13)) && !l.contains("CHEQUE 2"), l);
        l = extrato(pedido((short) 0, (short) 0, 1, 1, 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "LIST_VALOR_SALDO").get(0);
        // Issue dates give 05/03, 08/03 (bordero debit), 10/03 and 12/03 (bordero credit).
        assertEquals("973502,985000,973503,985000", ids(l), l);
        // Without grouping each cheque movement is listed on its own.
        l = extrato(pedido((short) 0, (short) 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "LIST_VALOR_SALDO").get(0);
        // 985000 and 985001 share 12/03, so their order is not fixed and the check only requires
        // both to come after 973503.
        assertTrue(ids(l).startsWith("973502,985002,973503,985") && ids(l).contains("985001") && l.contains("HISTORICO=CHEQUE 1"), l);
    }

    /**
     * A movement paying bill 985000 shows the bill's note; cheques 985000 (not compensated) and
     * 985002 (compensated after the period) are in transit, 985001 (compensated in March) and
     * 985003 (issued after the period) are not.
     */
    @Test
    void extratoObservacaoEChequesEmTransito() throws Exception {
        // Movement 985003 pays bill 985000 through baixa_titulo and grupo_de_baixa_formas. The
        // update is needed because the MOV prefix has no id_grupo_baixa_formas column.
        TxService.sql("insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa, observacao) values (985000, current_timestamp, current_date, '2026-03-01', 0, 150, 973500, 'NOTA 985000')",
            "insert into grupo_de_baixa (id_grupo_de_baixa, data_atualizacao, data_cadastro, data_liquidacao, forma_pagamento, pagrec) values (985000, current_timestamp, current_date, '2026-03-15', 1, 0)",
            "insert into grupo_de_baixa_formas (id_grupo_de_baixa_formas, id_grupo_de_baixa) values (985000, 985000)",
            "insert into baixa_titulo (id_baixa_titulo, valor, id_titulo, id_grupo_baixa_formas) values (985000, 150, 985000, 985000)",
            MOV + "(985003, current_timestamp, current_date, '2026-03-15', '2026-03-15', 0, 'PAGAMENTO TITULO', 150, 973500, 973500)",
            "update movimento_bancario set id_grupo_baixa_formas = 985000 where id_movimento_bancario = 985003");
        String c = "insert into cheque (id_cheque, data_cadastro, data_emissao, favorecido, numero, valor, id_conta_valor, empresa) values ";
        // For the March period, 985000 (issued 20/03, never compensated) and 985002 (issued 25/03,
        // compensated 02/04) are in transit. 985001 is compensated on 15/03, and 985003 is issued
        // on 01/04.
        TxService.sql(c + "(985000, current_date, '2026-03-20', 'FAVORECIDO A', 985000, 75, 973500, 973500)",
            c + "(985001, current_date, '2026-03-01', 'FAVORECIDO B', 985001, 60, 973500, 973500)",
            c + "(985002, current_date, '2026-03-25', 'FAVORECIDO C', 985002, 40, 973500, 973500)",
            c + "(985003, current_date, '2026-04-01', 'FAVORECIDO D', 985003, 30, 973500, 973500)",
            "insert into compensacao_cheques (id_compensacao_cheques, data_compensacao, id_cheque) values (985000, '2026-03-15', 985001)",
            "insert into compensacao_cheques (id_compensacao_cheques, data_compensacao, id_cheque) values (985001, '2026-04-02', 985002)");
        // The options 0, 1, 1 leave borderos ungrouped, turn the note on and print cheques; the
        // transit cheques arrive as a second row.
        List<String> linhas = extrato(pedido((short) 0, (short) 1, 0, 1, 1), "LISTAGEM_EXTRATO_BANCARIO_COMPENSACAO.jasper", "LIST_VALOR_SALDO", "LIST_CHEQUE_TRANSITO");
        assertEquals(2, linhas.size(), linhas.toString());
        String l = linhas.get(0);
        assertEquals("973504,973502,985003", ids(l), l);
        // Splitting into 3 pieces means the empty note list appears twice, for 973504 and 973502,
        // which pay no bill.
        assertTrue(l.contains("OBSERVACAO=NOTA 985000") && l.contains("ID_TITULO=985000") && l.split("LIST_OBSERVACAO_TITULO=\\[\\]").length == 3, l);
        String t = linhas.get(1);
        // The second row's first column is empty. Cheque 985000 shows value 75, and FAVORECIDO C
        // belongs to cheque 985002.
        assertTrue(t.startsWith("|[") && t.contains("NUMERO=985000") && t.contains("VALOR=75.0") && t.contains("FAVORECIDO=FAVORECIDO C"), t);
        assertFalse(t.contains("NUMERO=985001") || t.contains("NUMERO=985003"), t);
        l = extrato(pedido((short) 0, (short) 0, 0, 1, 0), "LISTAGEM_EXTRATO_BANCARIO_EMISSAO.jasper", "LIST_VALOR_SALDO").get(0);
        // By issue date 985003 (15/03) comes last, after 973503 (10/03).
        assertTrue(ids(l).endsWith(",985003") && l.contains("OBSERVACAO=NOTA 985000"), l);
    }
}
