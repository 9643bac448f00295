/*
 * Computes the March 2026 IPI apuration with `UtilityApuracaoIPI.calcularValores` for a company
 * and rows written directly by SQL. Before each test the rows are deleted and then inserted again.
 * They are: a company chain, five fiscal book rows, and a February apuration closing with a credit
 * balance of 30. Two of the book rows must be ignored: one marked cancelled, and one dated in
 * April, outside the period. `apurar` loads the company in one transaction and runs the
 * calculation in another, with manual adjustments and an optional balance from another system. The
 * tests trace the expected debits, credits and final balance.
 */
package selverio.utilities.impl.apuracaoipi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Empresa;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * IPI apuration of March 2026 for a stored company: book IPI of 100 + 50 on exits and 40 credited
 * on entries, a cancelled exit of 999 and a February apuration closing with a credit of 30.
 */
public class UtilityApuracaoIPITest {

    /**
     * Shared column list for the book rows; each values tuple below must follow this column order.
     */
    private static final String LIVRO = "insert into livro_fiscal (id_livro_fiscal, cancelado, data_livro, entrada_saida_natureza_op, valor_ipi_industria, "
            + "valor_ipi_tributado, valor_total, id_empresa) values ";

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows left by a run that stopped before `@AfterEach`, so the fixed ids can be
        // inserted again.
        remove();
        // Rows are inserted so each id a row refers to already exists; `remove` deletes them in
        // reverse.
        TxService.sql(
            "insert into complemento (id_complemento, data_atualizacao) values (991961, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (991961, 'CENTRO', '35500000', '1')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991961, 1, current_date, 0, 'EMPRESA IPI', 991961, 991961)",
            "insert into empresa (id_emp, id_pessoa) values (991961, 991961)",
            LIVRO + "(991961, 0, '2026-03-05', 1, 100, 1000, 1100, 991961)",
            LIVRO + "(991962, null, '2026-03-20', 1, 50, 500, 550, 991961)",
            LIVRO + "(991963, 1, '2026-03-21', 1, 999, 9990, 10989, 991961)",
            LIVRO + "(991964, 0, '2026-03-10', 0, 40, 400, 440, 991961)",
            LIVRO + "(991965, 0, '2026-04-01', 1, 70, 700, 770, 991961)",
            "insert into apuracao_ipi (id_apuracao_ipi, data_inicial, data_final, saldo_credito_anterior, saldo_credor, saldo_credo_ant_out_sis, saldo_devedor, "
                + "vr_credito, vr_debito, vr_deducoes, vr_estorno_credito, vr_estorno_debito, vr_outro_credito, vr_outro_debito, vr_total_credito, vr_total_debito, id_empresa) "
                + "values (991961, '2026-02-01', '2026-02-28', 0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 991961)");
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql("delete from apuracao_ipi where id_empresa = 991961",
            "delete from livro_fiscal where id_livro_fiscal between 991961 and 991965",
            "delete from empresa where id_emp = 991961",
            "delete from pessoa where id_pessoa = 991961",
            "delete from endereco where id_endereco = 991961",
            "delete from complemento where id_complemento = 991961");
    }

    /**
     * Adjustment type 0 is a debit and 1 a credit; `gerado` 1 marks a generated adjustment, which
     * the calculation drops.
     */
    private static AjusteApuracaoIpi ajuste(short tipo, double valor, short gerado) {
        AjusteApuracaoIpi a = new AjusteApuracaoIpi();
        a.setTipoAjuste(tipo);
        a.setValorAjuste(valor);
        a.setGerado(gerado);
        return a;
    }

    /**
     * `saldoInformado` goes into `saldoCredorAntOutSis`; 0.0 keeps the February credit of 30 as
     * the previous balance.
     */
    private static ApuracaoIPI apurar(double saldoInformado) throws Exception {
        Empresa empresa = (Empresa) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(Empresa.class, 991961L));
        ApuracaoIPI vo = new ApuracaoIPI();
        vo.setEmpresa(empresa);
        vo.setDataInicial(DateUtil.strToDate("01/03/2026"));
        vo.setDataFinal(DateUtil.strToDate("31/03/2026"));
        vo.setTipoApuracao((short) 2);
        // The credit reversal of 5 counts on the debit side of the totals.
        vo.setVrEstornoCredito(5.0);
        vo.setVrEstornoDebito(0.0);
        vo.setSaldoCredorAntOutSis(saldoInformado);
        // Manual adjustments: 10 of debit, 4 of credit; a generated one is dropped.
        vo.setAjustesApuracaoIpi(new ArrayList<>(List.of(ajuste((short) 0, 10, (short) 0), ajuste((short) 1, 4, (short) 0), ajuste((short) 1, 500, (short) 1))));
        return (ApuracaoIPI) TxService.tx(() -> new UtilityApuracaoIPI().calcularValores(vo));
    }

    @Test
    void debitsCreditsAndBalanceOfThePeriod() throws Exception {
        // Passing 0.0 lets the stored February balance of 30 be used.
        ApuracaoIPI a = apurar(0.0);
        // 100 + 50: the exit with a null `cancelado` counts, while the cancelled 999 and the April
        // 70 do not.
        assertEquals(150.0, a.getVrDebito());
        assertEquals(40.0, a.getVrCredito());
        assertEquals(30.0, a.getSaldoCreditoAnterior());
        // Debits 150 + 10 + credit reversal 5 = 165; credits 40 + 4 = 44; 30 + 44 - 165 = -91.
        assertEquals(165.0, a.getVrTotalDedito());
        assertEquals(44.0, a.getVrTotalCredito());
        assertEquals(91.0, a.getSaldoDevedor());
        assertEquals(0.0, a.getSaldoCredor());
        // Three adjustments go in; the generated one is removed, leaving two.
        assertEquals(2, a.getAjustesApuracaoIpi().size());
        double ipiAgrupado = 0;
        for (Object o : a.getAgrupamentoValorIpi()) {
            ipiAgrupado += ((AgrupamentoValorIpi) o).getValorIpi();
        }
        // The grouping sums the IPI of exits and entries alike: 150 + 40 = 190.
        assertEquals(190.0, ipiAgrupado);
    }

    @Test
    void balanceEnteredFromAnotherSystemReplacesThePreviousOne() throws Exception {
        // The 200 informed replaces the previous balance of 30.
        ApuracaoIPI a = apurar(200.0);
        // 200 + 44 - 165 = 79 of credit.
        assertEquals(79.0, a.getSaldoCredor());
        assertEquals(0.0, a.getSaldoDevedor());
    }
}
