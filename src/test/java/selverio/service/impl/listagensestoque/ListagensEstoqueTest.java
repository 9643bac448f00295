/*
 * Builds a small stock scene before each test and prints three stock listings through their
 * shipped layouts, comparing the chosen fields of each row. store reuses
 * ServiceSaldoEstProprioTest's setup and adds a second centre with its own entry. It then
 * recomputes the stored balance and adds two suppliers, each with one remittance note, item, grade
 * and third-party stock row. remove clears this class's rows before the shared ones, because they
 * refer to the shared ids 872101. Each generator runs inside TxService.tx, and its result is fed
 * to RelatorioTeste.executar.
 */
package selverio.service.impl.listagensestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selverio.service.impl.cfop.NotasFiscais.linha;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The stock listings on their shipped layouts, run inside a service transaction as their callers run
 * them, over the stock of {@link ServiceSaldoEstProprioTest} moved to company, product and centre
 * 872101 (entry of 10 at 5.00 on 1 March, exit of 4 on 10 March), an entry of 3 at 5.00 into centre
 * 872102 on 5 March, and the future-delivery remittances (stock type 8) of suppliers 872102 and 872103:
 * notes 501 and 502 of 2 and 3 units at 10.00.
 */
public class ListagensEstoqueTest {

    /**
     * Deletes this class's rows in dependency order. Third-party stock, grades, items and notes go
     * before the suppliers, people and complements they point at. The fiscal model, operation
     * nature and movement type follow, and the centre-B entry and centre B itself come last.
     */
    private static final String[] CLEANUP = {
        "delete from estoque_terceiros where id_estoque_terceiros in (872101, 872102)",
        "delete from grade_item_nota_terceiros where id_grade_item_nota_terceiros in (872101, 872102)",
        "delete from item_nota_terceiros where id_item_nota_terceiros in (872101, 872102)",
        "delete from nota_terceiros where id_nota_terceiros in (872101, 872102)",
        "delete from unidade_fat_forn where id_unidade_fat_forn in (872102, 872103)",
        "delete from fornecedor where id_fornecedor in (872102, 872103)",
        "delete from pessoa where id_pessoa in (872102, 872103)",
        "delete from complemento where id_complemento in (872102, 872103)",
        "delete from modelo_fiscal where id_modelo_fiscal = 872101",
        "delete from natureza_operacao where id_natureza_operacao = 872101",
        "delete from tipo_movimento where id_tipo_movimento = 872101",
        "delete from grade_item_nota_propria where id_grade_item_nota_propria = 872104",
        "delete from centro_estoque where id_centro_estoque = 872102"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // The shared saldo_est_proprio setup, placed by naFaixa on the 87210 range, supplies the
        // company, product, centre and address 872101 that every row below refers to.
        TxService.sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "87210"));
        List<String> sql = new ArrayList<>();
        // Centre B of the same company, so the monthly balance has a second centre to report.
        sql.add("insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, "
            + "tipo_sintetico_analitico, codigo, tipo_disponibilidade, tipo_est_proprio_terceiros) values (872102, 0, 0, current_timestamp, current_date, 'CENTRO B 87210', 872101, 0, 1, '02', 1, 1)");
        // An entry (entrada_saida 0) of 3 units at cost 5 into centre 872102 on 5 March, behind
        // centre B's expected row of 3.0 in, 15.0 value and a balance of 3.0.
        sql.add("insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, quantidade, valor_custo, "
            + "id_centro_estoque, id_empresa, id_grade_cor) values (872104, '2026-03-05', 0, 1, 3, 5, 872102, 872101, 872101)");
        // Runs the stored balance procedure after the new entry, so the balances the monthly
        // listing reads already include it.
        sql.add("execute procedure processa_saldo_estoque(null, 872101, 872101)");
        sql.add(linha("tipo_movimento", "id_tipo_movimento, descricao", "872101, 'REMESSA ENTREGA FUTURA 87210'"));
        // Stock type 8 on this operation nature marks the supplier items below as future-delivery
        // remittances; it is an entry nature of company 872101.
        sql.add(linha("natureza_operacao", "id_natureza_operacao, descricao, entrada_saida, serie, tipo_estoque, id_empresa, id_tipo_movimento",
            "872101, 'REMESSA 87210', 0, '1', 8, 872101, 872101"));
        sql.add(linha("modelo_fiscal", "id_modelo_fiscal, descricao, cfop, id_empresa", "872101, 'MODELO 87210', '929', 872101"));
        // i runs over supplier suffixes 2 and 3, and n = i - 1 numbers the note. For i = 2,
        // supplier 872102 gets note 872101, number 501, dated 2026-03-05, with 2 units at 10.00.
        // For i = 3, supplier 872103 gets note 872102, number 502, dated 2026-03-06, with 3 units.
        for (int i = 2; i <= 3; i++) {
            String f = "87210" + i;
            int n = i - 1;
            // Each supplier gets its own complement with a CNPJ built from i, plus a person named
            // FORNECEDOR followed by its id, which is the text assertNotas looks for.
            sql.add("insert into complemento (id_complemento, data_atualizacao, cnpj) values (" + f + ", current_timestamp, '87.210.10" + i + "/0001-00')");
            sql.add("insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (" + f + ", 1, current_date, 0, 'FORNECEDOR " + f
                + "', " + f + ", 872101)");
            sql.add("insert into fornecedor (id_fornecedor, data_atualizacao, tipo, id_pessoa) values (" + f + ", current_timestamp, 0, " + f + ")");
            // The billing unit ties supplier and person to the shared address 872101, and the note
            // below is issued from this unit.
            sql.add("insert into unidade_fat_forn (id_unidade_fat_forn, id_fornecedor, id_pessoa, id_endereco) values (" + f + ", " + f + ", " + f + ", 872101)");
            sql.add(linha("nota_terceiros", "id_nota_terceiros, data_emissao, data_entrada_saida, numero_nota, serie, id_empresa, id_situacao_documento, id_unidade_fat_forn",
                "87210" + n + ", '2026-03-0" + (n + 4) + "', '2026-03-0" + (n + 4) + "', 50" + n + ", '1', 872101, 0, " + f));
            // The item uses the shared product and centre along with the type-8 nature and the
            // fiscal model; quantidade_total is i and valor_unitario is 10.
            sql.add(linha("item_nota_terceiros", "id_item_nota_terceiros, id_nota_terceiros, id_produto, id_modelo_fiscal, id_natureza_operacao, id_centro_estoque, numero_item, "
                + "quantidade_total, valor_unitario", "87210" + n + ", 87210" + n + ", 872101, 872101, 872101, 872101, 1, " + i + ", 10"));
            // The grade row has movimentacao_fisica 0, unlike the own-note entry into centre B,
            // which has 1.
            sql.add(linha("grade_item_nota_terceiros", "id_grade_item_nota_terceiros, id_item_nota_terceiros, id_grade_cor, quantidade, movimentacao_fisica",
                "87210" + n + ", 87210" + n + ", 872101, " + i + ", 0"));
            // The third-party stock row carries the same quantity i with desativa_mov_terceiros 0
            // and points at the note's item and grade.
            sql.add("insert into estoque_terceiros (id_estoque_terceiros, quantidade, desativa_mov_terceiros, id_empresa, id_item_nota_terceiros, id_grade_item_nota_terceiros) values (87210"
                + n + ", " + i + ", 0, 872101, 87210" + n + ", 87210" + n + ")");
        }
        // Every statement built above goes out in one call, in the order it was added.
        TxService.sql(sql.toArray(new String[0]));
    }

    @AfterEach
    void remove() throws Exception {
        // This class's rows are removed before the shared cleanup, since they point at the shared
        // rows.
        TxService.sql(CLEANUP);
        TxService.sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "87210"));
    }

    /** Per centre (in no given order): the entries and exits of saldo_est_proprio up to 15 March, valued at the average price 5.00, and the balance of that day. */
    @Test
    void balancoMensal() throws Exception {
        // The generator runs inside TxService.tx, and each row of the monthly balance layout is
        // read as the seven named fields.
        List<String> linhas = RelatorioTeste.executar("listagens/LISTAGEM_BALANCO_MENSAL.jasper", () -> TxService.tx(() -> new UtilGeraBalancoMensal().gerarListagemBalancoMensal(
            DateUtil.strToDate("01/03/2026"), DateUtil.strToDate("15/03/2026"), DateUtil.strToDate("28/02/2026"), DateUtil.strToDate("15/03/2026"), (short) 1, 872101L, 872101L,
            (short) 0, null, null, (short) 0, null, null, (short) 0, null, null, (short) 0, null, null, (short) 0, null, null, (short) 0, null, null, null, 872101L, (short) 0, 0,
            (short) 1, "", new HashMap(), (short) 1)),
            "ID_CENTRO_ESTOQUE", "ID_PRODUTO", "QUANTIDADE_ENTRADA", "VALOR_ENTRADA", "QUANTIDADE_SAIDA", "VALOR_SAIDA", "SALDO_QTD_FINAL");
        // Centres come back in no fixed order, so the rows are sorted by natural string order
        // before they are compared.
        linhas.sort(null);
        // Centre 872101 has 10 in at 5.00 = 50.0, 4 out at 5.00 = 20.0 and a balance of 10 - 4 =
        // 6. Centre 872102 has 3 in = 15.0, nothing out and a balance of 3.
        assertEquals(List.of("872101|872101|10.0|50.0|4.0|20.0|6.0", "872102|872101|3.0|15.0|0.0|0.0|3.0"), linhas);
    }

    /** Stock type 9 (returns of future delivery): each supplier with its remittance note and item. */
    @Test
    void razaoAnaliticoEstoqueTerceiros() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Filters on the movement type stored above, with the person range covering both suppliers
        // and company 872101; the product and centre filters are off, with 0 ranges.
        r.setAttribute("idTipoMovimento", 872101L);
        r.setAttribute("filtrarPessoa", (short) 1);
        r.setAttribute("pessoaInicial", 872102L);
        r.setAttribute("pessoaFinal", 872103L);
        r.setAttribute("idEmp", 872101L);
        r.setAttribute("filtrarProduto", (short) 0);
        r.setAttribute("produtoInicial", 0L);
        r.setAttribute("produtoFinal", 0L);
        r.setAttribute("filtrarCentroEstoque", (short) 0);
        r.setAttribute("centroEstoqueInicial", 0L);
        r.setAttribute("centroEstoqueFinal", 0L);
        // The dates span all of March, which holds both remittance notes of 5 and 6 March.
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("tipoEstoque", (short) 9);
        r.setAttribute("defaultParams", new HashMap());
        List<String> linhas = RelatorioTeste.executar("estoque/relatorios/RAZAO_ANALITICO_TERCEIROS.jasper",
            () -> TxService.tx(() -> new UtilGeraRazaoAnaliticaEstoqueTerceiros().gerarListagemRazaoAnaliticoEstoqueTerceiros(r)), "ID_PESSOA", "NOME_PESSOA", "NOTAS");
        // Both third-party listings must produce the same two rows, and assertNotas checks them.
        assertNotas(linhas);
    }

    /** Third-party notes: each supplier with its remittance note and item. */
    @Test
    void entregaFutura() throws Exception {
        // Positional filters: a flag of 1 before the March dates, person range 872102 to 872103
        // with its flag 1, and company 872101 with an empty parameter map. The other flags are 0
        // with 0 ranges.
        List<String> linhas = RelatorioTeste.executar("estoque/relatorios/LISTAGEM_ENTREGA_FUTURA.jasper", () -> TxService.tx(() -> new UtilGeraEntregaFutura().gerarListagemEntregaFutura(
            (short) 1, DateUtil.strToDate("01/03/2026"), DateUtil.strToDate("31/03/2026"), (short) 0, 0L, 0L, (short) 1, 872102L, 872103L, (short) 0, 0L, 0L, (short) 0, "", 872101L,
            new HashMap())), "ID_PESSOA", "NOME_PESSOA", "NOTAS");
        assertNotas(linhas);
    }

    /**
     * Requires exactly two rows, in supplier order: row i belongs to supplier 87210(i + 2), with
     * note number 50(i + 1) and quantity i + 2. Row 0 is therefore supplier 872102 with note 501
     * and 2.0, and row 1 is 872103 with note 502 and 3.0.
     */
    private static void assertNotas(List<String> linhas) {
        assertEquals(2, linhas.size(), linhas.toString());
        for (int i = 0; i < 2; i++) {
            assertTrue(linhas.get(i).startsWith("87210" + (i + 2) + "|FORNECEDOR 87210" + (i + 2) + "|"), linhas.get(i));
            // NOTAS is matched by substrings of the form KEY=value rather than as whole text, so
            // other keys it holds do not affect the check.
            assertTrue(linhas.get(i).contains("NUMERO_NOTA=50" + (i + 1)) && linhas.get(i).contains("QTD_PROD=" + (i + 2) + ".0"), linhas.get(i));
        }
    }
}
