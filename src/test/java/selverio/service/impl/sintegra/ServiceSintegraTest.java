package selverio.service.impl.sintegra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.NotasFiscais;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * The Sintegra file of March 2026 of a company with no documents (registers 10, 11 and 90) and
 * with an own and a third-party note, checked against the 126-character layouts.
 */
public class ServiceSintegraTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        EmpresaFiscal.inserir();
    }

    @AfterEach
    void remove() throws Exception {
        EmpresaFiscal.remover();
    }

    /**
     * Defaults are nature 3, no states and no inventory.
     */
    private static List<String> gerar() throws Exception {
        return gerar((short) 3, new ArrayList());
    }

    private static List<String> gerar(short natureza, List ufs) throws Exception {
        return gerar(natureza, ufs, (short) 0);
    }

    /**
     * Generates the file for March 2026 into a temporary file, then reads its lines as ISO-8859-1
     * and deletes it.
     */
    private static List<String> gerar(short natureza, List ufs, short inventario) throws Exception {
        File arquivo = File.createTempFile("sintegra", ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("responsavel", "JOAO CONTADOR");
        r.setAttribute("arquivo", arquivo.getAbsolutePath());
        r.setAttribute("naturezaOperacao", natureza);
        r.setAttribute("finalidade", (short) 1);
        r.setAttribute("uf", ufs);
        r.setAttribute("gerarInventario", inventario);
        r.setAttribute("dataInventario", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("empresa", EmpresaFiscal.ID);
        r.setAttribute("somarIpiOutros", (short) 0);
        r.setAttribute("listNaoTipoMovimento", new ArrayList());
        // The service returns the path of the file it wrote.
        assertEquals(arquivo.getAbsolutePath(), new ServiceSintegra().execute(r, ServiceSintegra.GERAR_SINTEGRA));
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        return linhas;
    }

    @Test
    void headerAndTotals() throws Exception {
        List<String> linhas = gerar();
        // The three lines are registers 10, 11 and 90.
        assertEquals(3, linhas.size());
        for (String l : linhas) {
            assertEquals(126, l.length(), l);
        }
        // 2 + 14 CNPJ + 14 IE + 35 name + 30 city + 2 UF + 10 fax + 8 + 8 dates + 3 codes make
        // 126. The last code is the finalidade 1.
        assertEquals("10" + "11222333000181" + "0623079040081 " + String.format("%-35s", "EMPRESA FISCAL LTDA")
            + String.format("%-30s", "CIDADE FISCAL") + "QF" + "0000000000" + "20260301" + "20260331" + "3" + "3" + "1", linhas.get(0));
        // 2 + 34 street + 5 number + 22 complement + 15 district + 8 CEP + 28 contact + 12 phone
        // make 126.
        assertEquals("11" + String.format("%-34s", "RUA DAS NOTAS") + "00120" + String.format("%-22s", "SALA2")
            + String.format("%-15s", "CENTRO") + "35500000" + String.format("%-28s", "JOAO CONTADOR") + "003732221000", linhas.get(1));
        // Only 10 and 11 counted, never listed: total 99 = 3 lines, one 90 line.
        assertEquals("90" + "11222333000181" + "0623079040081 " + "99" + "00000003" + " ".repeat(85) + "1", linhas.get(2));
        // A phone stored with its usual punctuation is written as its digits, in every nature's file.
        TxService.sql("update complemento set fone1 = '(37) 3222-1000' where id_complemento = 992901");
        // Natures 1, 2 and 3 are each generated with no states.
        for (short natureza : new short[] {1, 2, 3}) {
            assertTrue(gerar(natureza, new ArrayList()).get(1).endsWith("003732221000"));
        }
    }

    /** The notes of {@link NotasFiscais}, with model 55, in registers 50, 51 and 90. */
    @Test
    void documentRecords() throws Exception {
        // The notes are removed in finally so a failing assertion does not leave them behind.
        NotasFiscais.inserir();
        try {
            TxService.sql("update modelo_doc_fiscal set codigo = '55' where id_modelo_doc_fiscal = 992901");
            List<String> l = gerar();
            // The partner is its CNPJ followed by its IE padded to 14. The own note's 1000.00 at
            // 18% gives ICMS 180.00, written in cents as 0000000100000 and 0000000018000, with
            // rate 1800.
            String parceiro = "44555666000172" + "1234567       ";
            // Register 50: partner, date, UF, model, series, number, CFOP, issuer (P own, T
            // third party), total, ICMS base, ICMS, exempt, other (13 digits in cents), rate, situation.
            assertEquals("50" + parceiro + "20260310" + "QF" + "55" + "1  " + "001501" + "5929" + "P" + "0000000100000" + "0000000100000" + "0000000018000"
                + "0000000000000" + "0000000000000" + "1800" + "N", l.get(2));
            // The third-party note's 500.00 at 12% gives ICMS 60.00, written as 0000000050000 and
            // 0000000006000, with rate 1200.
            assertEquals("50" + parceiro + "20260312" + "QF" + "55" + "1  " + "000777" + "1929" + "T" + "0000000050000" + "0000000050000" + "0000000006000"
                + "0000000000000" + "0000000000000" + "1200" + "N", l.get(3));
            // Register 51 only for the note with IPI: total, IPI 50.00, exempt, other, blanks, situation.
            assertEquals("51" + parceiro + "20260310" + "QF" + "1  " + "001501" + "5929" + "0000000100000" + "0000000005000" + "0000000000000"
                + "0000000000000" + " ".repeat(20) + "N", l.get(4));
            // Register 90: 2 of type 50, 1 of type 51, 6 lines in all.
            assertEquals("90" + "11222333000181" + "0623079040081 " + "50" + "00000002" + "51" + "00000001" + "99" + "00000006" + " ".repeat(65) + "1", l.get(5));
            // The six lines are 10, 11, two 50 registers, one 51 and 90.
            assertEquals(6, l.size());
        } finally {
            NotasFiscais.remover();
        }
    }

    /**
     * Register 74 of the stock at a third party: the 5 units sent to the partner, a deactivated
     * return of 2 left out.
     */
    @Test
    void thirdPartyInventoryLeavesOutDeactivatedReturns() throws Exception {
        NotasFiscais.inserir();
        // Children are deleted before the rows they refer to.
        String[] limpar = {"delete from estoque_terceiros where id_estoque_terceiros = 551002", "delete from estoque_terceiros where id_estoque_terceiros = 551001",
            "delete from grade_item_nota_terceiros where id_grade_item_nota_terceiros = 551001", "delete from grade_cor where id_grade_cor = 551001",
            "delete from produto_grade where id_produto_grade = 551001", "delete from cor where id_cor = 551001"};
        try {
            // The product and partner come from NotasFiscais. Return 551002 of 2 units is
            // deactivated and points at shipment 551001 of 5.
            TxService.sql("insert into cor (id_cor, nome) values (551001, 'COR 551')",
                "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (551001, current_timestamp, current_date, 992901, 92911)",
                "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (551001, current_timestamp, 0, 551001, 551001)",
                "insert into grade_item_nota_terceiros (id_grade_item_nota_terceiros, quantidade, id_grade_cor, id_item_nota_terceiros) values (551001, 5, 551001, 992901)",
                "update natureza_operacao set tipo_estoque = 2 where id_natureza_operacao = 992901",
                "insert into estoque_terceiros (id_estoque_terceiros, data, quantidade, id_empresa, id_natureza_operacao, id_grade_item_nota_terceiros, id_pessoa_parceiro)"
                    + " values (551001, '2026-03-12', 5, 992901, 992901, 551001, 992902)",
                "insert into estoque_terceiros (id_estoque_terceiros, data, quantidade, desativa_mov_terceiros, id_empresa, id_estoque_terc_mae) values (551002, '2026-03-20', 2, 1, 992901, 551001)");
            // The last argument asks for the inventory.
            List<String> l = gerar((short) 3, new ArrayList(), (short) 1);
            // The quantity is written with three decimals, so 5 units are 0000000005000. A count
            // of 3 would mean the deactivated return was subtracted.
            assertTrue(l.stream().anyMatch(x -> x.startsWith("74" + "20260331" + String.format("%-14s", "92911") + "0000000005000")), String.join("\n", l));
        } finally {
            // These rows are cleared before NotasFiscais.remover because they refer to its
            // product, nature and company.
            TxService.sql(limpar);
            NotasFiscais.remover();
        }
    }

    /** The same notes in the interstate files of the note's state. */
    @Test
    void interstateFiles() throws Exception {
        NotasFiscais.inserir();
        try {
            TxService.sql("update modelo_doc_fiscal set codigo = '55' where id_modelo_doc_fiscal = 992901");
            // The state of the notes is read inside a transaction and passed as the only
            // interstate UF.
            List ufs = List.of(TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(UnidadeFederativa.class, 992901L)));
            for (short natureza : new short[] {1, 2}) {
                List<String> l = gerar(natureza, ufs);
                // Register 10 carries the nature (1 interstate with ST, 2 interstate); the own
                // note takes the IE of its billing unit, which has none: ISENTO.
                assertEquals("3" + natureza + "1", l.get(0).substring(123));
                // The 56 characters are 2 + 14 CNPJ + 14 IE + 8 date + 2 UF + 2 model + 3 series +
                // 6 number + 4 CFOP + 1 issuer.
                assertEquals("5044555666000172ISENTO        20260310QF551  0015015929P", l.get(2).substring(0, 56));
                assertEquals("50445556660001721234567       20260312QF551  0007771929T", l.get(3).substring(0, 56));
                assertEquals("51", l.get(4).substring(0, 2));
                // "99" followed by the count 00000006 is the total of six lines.
                assertTrue(l.get(5).contains("9900000006"), l.get(5));
                assertEquals(6, l.size());
            }
        } finally {
            NotasFiscais.remover();
        }
    }
}
