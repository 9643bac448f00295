package selverio.service.impl.geracaodapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.DapiRegimeRecolhimento;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GeracaoDapi;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.geracaodapimg.ServiceGeracaoDAPIMG;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * DAPI import file, line 70 values and DMA file of March 2026 from a stored ICMS assessment with
 * debits 1,000.00, credits 400.00, ICMS to pay 600.00 and ST refund 150.00; and the DAPI MG job,
 * which writes dapi_mg_<period>.txt in the directory it is given.
 */
public class ServiceGeracaoDAPITest {

    @BeforeAll
    static void boot() {
        // Runs once per class, before any setup inserts rows or calls a service.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Calling remove first clears rows with the fixed ids left by a run that stopped before
        // its AfterEach.
        remove();
        // The company goes in before the assessment and out after it (see remove), so the
        // assessment row never exists without its company.
        EmpresaFiscal.inserir();
        // The values that show up in the files are vr_debito 1000, vr_credito 400, saldo_devedor
        // and valor_icms_recolher 600 and vr_ressarcimento_st 150. As cents, 400.00 becomes 40000
        // in the DAPI block 10 lines and the DMA record 14.
        TxService.sql("insert into apuracao_icms (id_apuracao_icms, ano_mes, data_atualizacao, tipo_apuracao, id_empresa, debito_especial, perc_cred_pres_fretest, "
            + "saldo_credor, saldo_credo_ant_out_sis, saldo_credor_anterior, saldo_devedor, valor_ajuste_credito, valor_ajuste_debito, valor_icms_recolher, vr_credito, "
            + "vr_debito, vr_deducoes, vr_estorno_credito, vr_estorno_debito, vr_icms_st_dev, vr_outro_credito, vr_outro_debito, vr_ressarcimento_st) "
            + "values (992901, '2026-03-01', current_timestamp, 0, 992901, 0, 0, 0, 0, 0, 600, 0, 0, 600, 400, 1000, 0, 0, 0, 0, 0, 0, 150)");
    }

    @AfterEach
    void remove() throws Exception {
        // Deletes by the fixed id only, so other assessments in the database are untouched.
        TxService.sql("delete from apuracao_icms where id_apuracao_icms = 992901");
        EmpresaFiscal.remover();
    }

    /**
     * Builds a fresh VO on each call, so a run cannot see state a previous run left on it. The
     * payment date 15/04/2026 is what appears as 15042026 in block 00.
     */
    private static GeracaoDapi geracao() throws Exception {
        DapiRegimeRecolhimento regime = new DapiRegimeRecolhimento();
        regime.setCodigo("1");
        GeracaoDapi vo = new GeracaoDapi();
        vo.setEmpresa(EmpresaFiscal.empresa());
        vo.setRegimeRecolhimento(regime);
        vo.setDataInicial(DateUtil.strToDate("01/03/2026"));
        vo.setDataFinal(DateUtil.strToDate("31/03/2026"));
        vo.setDataPagamento(DateUtil.strToDate("15/04/2026"));
        return vo;
    }

    private static List<String> gerar(String metodo, Object empresaContabilidade) throws Exception {
        // One run is enough for every test except the DMA regeneration one.
        return gerar(metodo, empresaContabilidade, 1);
    }

    /** The file the job wrote, run the given number of times on the same file. */
    private static List<String> gerar(String metodo, Object empresaContabilidade, int vezes) throws Exception {
        // The same file goes to every run, so a later run meets the previous run's output already
        // in it.
        File arquivo = File.createTempFile("dapi", ".txt");
        for (int i = 0; i < vezes; i++) {
            // A new context per run, so no attribute set by a previous execute carries over.
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("geracaoDapi", geracao());
            r.setAttribute("arquivo", arquivo);
            r.setAttribute("empresaContabilidade", empresaContabilidade);
            new ServiceGeracaoDAPI().execute(r, metodo);
        }
        // Reads the whole file before deleting it, so callers get only the lines and leave no
        // temporary file behind.
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        return linhas;
    }

    @Test
    void dapiFile() throws Exception {
        // The DAPI import run gets null for empresaContabilidade.
        List<String> l = gerar(ServiceGeracaoDAPI.GERAR_ARQUIVO_IMPORTACAO_DAPI, null);
        // Block 00: IE, period, model D1, regime 1, payment limit, CNAE and its split.
        assertEquals("00" + "0623079040081" + "2026033101" + "D1N00000000001N15042026NNN" + "475120101N", l.get(0));
        // Block 10 lines with a value (line, column 00, 15 digits in cents): credits 88/91,
        // debits 93/96, debit balance 97/99, ICMS to pay 105 and 131.
        List<String> valores = new ArrayList<>();
        for (String linha : l) {
            // A value field of 15 zeros means the line has no amount, so only lines with an amount
            // are kept and checked.
            if (linha.startsWith("10") && !linha.endsWith("000000000000000")) {
                assertEquals("100623079040081" + "20260331" + "01", linha.substring(0, 25));
                // After the 25 header characters, positions 25 to 27 are the line number and the
                // value starts at 30. For example "000000000040000" parses to 40000, which is
                // 400.00.
                valores.add(linha.substring(25, 28) + "=" + Long.parseLong(linha.substring(30)));
            }
        }
        // List equality also checks the order in which the lines appear in the file.
        assertEquals(List.of("088=40000", "091=40000", "093=100000", "096=100000", "097=60000", "099=60000", "105=60000", "131=60000"), valores);
        // Block 99 counts every line, itself included.
        assertEquals("99" + "0623079040081" + "2026033101" + String.format("%04d", l.size()), l.get(l.size() - 1));
    }

    /** An export of CST 070 (reduced base with ST) goes to line 060, its total 064 and the exits' total 065, columns 01 and 05. */
    @Test
    void dapiFileExportOfCst070() throws Exception {
        // The finally block deletes the extra rows even when an assertion fails, child rows before
        // the rows they reference.
        try {
            TxService.sql("insert into linha_movimento_dapi (id_linha_movimento_dapi, descricao, linha_dapi) values (992901, 'EXPORTACAO', '060')",
                "insert into cfop (id_cfop, codigo, descricao, id_linha_movimento_dapi) values (992901, '7101', 'VENDA EXTERIOR', 992901)",
                "insert into incidencia_icms (id_incidencia_icms, calcula_icms, codigo, descricao, calcula_icms_st) values (992901, 0, '070', 'REDUCAO BC COM ST', 0)",
                "insert into livro_fiscal (id_livro_fiscal, id_cfop, id_incidencia_icms, id_empresa, data_livro, entrada_saida_natureza_op, valor_total, valor_icms_isento) "
                + "values (992901, 992901, 992901, 992901, '2026-03-10', 1, 100, 100)");
            List<String> valores = new ArrayList<>();
            for (String linha : gerar(ServiceGeracaoDAPI.GERAR_ARQUIVO_IMPORTACAO_DAPI, null)) {
                if (linha.startsWith("10") && linha.substring(25, 27).equals("06") && !linha.endsWith("000000000000000")) {
                    valores.add(linha.substring(25, 30) + "=" + Long.parseLong(linha.substring(30)));
                }
            }
            assertEquals(List.of("06001=10000", "06005=10000", "06401=10000", "06405=10000", "06501=10000", "06505=10000"), valores);
        } finally {
            TxService.sql("delete from livro_fiscal where id_livro_fiscal = 992901", "delete from incidencia_icms where id_incidencia_icms = 992901",
                "delete from cfop where id_cfop = 992901", "delete from linha_movimento_dapi where id_linha_movimento_dapi = 992901");
        }
    }

    @Test
    void line70() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The year covers the stored March row, so exactly one record is expected.
        r.setAttribute("dataInicial", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/12/2026"));
        r.setAttribute("empresa", EmpresaFiscal.empresa());
        // The service returns a raw list of maps, so the VALOR column is read by key.
        List<Map> l = (List) new ServiceGeracaoDAPI().execute(r, ServiceGeracaoDAPI.CALCULAR_REGISTROS_LINHA_70);
        assertEquals(1, l.size());
        // 150.0 is the stored vr_ressarcimento_st.
        assertEquals(150.0, l.get(0).get("VALOR"));
    }

    @Test
    void dmaFile() throws Exception {
        EmpresaContabilidade c = new EmpresaContabilidade();
        // The accounting company takes the fiscal company's person.
        c.setPessoa(EmpresaFiscal.empresa().getPessoa());
        List<String> l = gerar(ServiceGeracaoDAPI.GERAR_ARQUIVO_DMA, c);
        // Zero right-aligned in a 12-character field, as every amount in records 14 and 15 is.
        String v = "           0";
        // Record 14: debits, other debits, credit reversals, credits, other credits, debit
        // reversals, previous balance; record 15: totals and the balances, in cents, 12 wide.
        assertEquals("14" + "202603" + "062307904" + "      100000" + v + v + "       40000" + v + v + v, l.get(8));
        assertEquals("15" + "202603" + "062307904" + v + v + "      100000" + "       40000" + v + "       60000" + v, l.get(9));
        // The expected record types in file order, with record 13 twice, 18 lines in all.
        assertEquals(List.of("00", "01", "08", "09", "10", "11", "13", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "99"),
            l.stream().map(x -> x.substring(0, 2)).collect(Collectors.toList()));
    }

    /**
     * A DMA generated again to the same file replaces it; the output totals (record 11) are as
     * wide as the input totals (record 10).
     */
    @Test
    void dmaFileGeneratedAgain() throws Exception {
        EmpresaContabilidade c = new EmpresaContabilidade();
        c.setPessoa(EmpresaFiscal.empresa().getPessoa());
        // Two runs on the same temporary file.
        List<String> l = gerar(ServiceGeracaoDAPI.GERAR_ARQUIVO_DMA, c, 2);
        // 18 is the line count of a single run in dmaFile, so the second run did not append to the
        // first.
        assertEquals(18, l.size());
        // Indexes 4 and 5 are records 10 and 11 in the order dmaFile checks.
        assertEquals(l.get(4).length(), l.get(5).length());
    }

    @Test
    void dapiMgJobWritesThePeriodsFile() throws Exception {
        File dir = Files.createTempDirectory("dapimg").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("periodo", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("diretorio", dir);
        r.setAttribute("empresa", EmpresaFiscal.empresa());
        r.setAttribute("regimeRecolhimento", "1");
        assertEquals(Boolean.TRUE, new ServiceGeracaoDAPIMG().execute(r, ServiceGeracaoDAPIMG.GERAR_ARQUIVO_DAPI));
        // The name carries the period as day_month_two-digit-year, so 01/03/2026 becomes 01_03_26.
        File arquivo = new File(dir, "dapi_mg_01_03_26.txt");
        assertTrue(arquivo.isFile());
        // The file goes first because File.delete removes only an empty directory.
        arquivo.delete();
        dir.delete();
    }
}
