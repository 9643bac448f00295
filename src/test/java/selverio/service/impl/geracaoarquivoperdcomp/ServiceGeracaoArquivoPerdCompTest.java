/*
 * Inserts the shared fiscal company and two IPI assessment rows for company 992901, one for April
 * and one for May 2026. It then generates the PER/DCOMP file for the first quarter with only
 * record R21 switched on, reads the file back and compares it whole.
 */
package selverio.service.impl.geracaoarquivoperdcomp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.EmpresaFiscal;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * PER/DCOMP of the first quarter of 2026 generated on 10 May 2026: record R21 of the IPI
 * assessments after the credit period (April, with movement, and May, left out), with the
 * successor CNPJ informed.
 */
public class ServiceGeracaoArquivoPerdCompTest {

    /**
     * The column list for every insert; the values tuples are appended in this column order.
     */
    private static final String APURACAO = "insert into apuracao_ipi (id_apuracao_ipi, ano_mes, data_inicial, data_final, tipo_apuracao, saldo_credito_anterior, saldo_credor, "
        + "saldo_credo_ant_out_sis, saldo_devedor, vr_credito, vr_debito, vr_deducoes, vr_estorno_credito, vr_estorno_debito, vr_outro_credito, vr_outro_debito, "
        + "vr_total_credito, vr_total_debito, id_empresa) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first clears rows left by a run that stopped early.
        remove();
        EmpresaFiscal.inserir();
        // April has credit 250, debit 100, credit reversal 5, debit reversal 3, other credit 10
        // and other debit 7. May has 900 and 900, with the rest zero.
        TxService.sql(APURACAO + "(992901, '2026-04-01', '2026-04-01', '2026-04-30', 0, 0, 0, 0, 0, 250, 100, 0, 5, 3, 10, 7, 0, 0, 992901)",
            APURACAO + "(992902, '2026-05-01', '2026-05-01', '2026-05-31', 0, 0, 0, 0, 0, 900, 900, 0, 0, 0, 0, 0, 0, 0, 992901)");
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql("delete from apuracao_ipi where id_apuracao_ipi in (992901, 992902)");
        // The assessments are deleted before the company they reference.
        EmpresaFiscal.remover();
    }

    @Test
    void registerR21() throws Exception {
        File arquivo = File.createTempFile("perdcomp", ".txt");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("dataGeracaoArquivo", DateUtil.strToDate("10/05/2026"));
        r.setAttribute("file", arquivo);
        r.setAttribute("periodoNotasFiscais", (short) 0);
        r.setAttribute("informarCnpjSucedida", (short) 1);
        r.setAttribute("cnpjSucedida", "44.555.666/0001-72");
        // The other registers are off, so the file holds only R21 lines.
        for (String reg : new String[] {"R11", "R12", "R13", "R15"}) {
            r.setAttribute("gerarRegistro" + reg, (short) 0);
        }
        r.setAttribute("gerarRegistroR21", (short) 1);
        r.setAttribute("empresa", EmpresaFiscal.empresa());
        new ServiceGeracaoArquivoPerdComp().execute(r, ServiceGeracaoArquivoPerdComp.GERAR_ARQUIVO_PERDCOMP);
        List<String> l = Files.readAllLines(arquivo.toPath());
        arquivo.delete();
        // Declarant, successor and credit holder CNPJs, April 2026, period 1 (type 0), movement 2,
        // then the amounts in cents, 14 digits each: national entries 250, foreign 0, debit
        // reversals 3, presumed 0, late 0, other credits 10, national exits 100, credit reversals
        // 5, refund 0, other debits 7.
        StringBuilder valores = new StringBuilder();
        // Each amount is in cents, zero-padded to 14 digits: 250 becomes 25000, written
        // 00000000025000.
        for (long v : new long[] {25000, 0, 300, 0, 0, 1000, 10000, 500, 0, 700}) {
            valores.append(String.format("%014d", v));
        }
        // The file must be exactly this one line; the successor CNPJ appears with its dots, slash
        // and dash stripped.
        assertEquals(List.of("R21" + "11222333000181" + "44555666000172" + "11222333000181" + "202604" + "1" + "2" + valores), l);
    }
}
