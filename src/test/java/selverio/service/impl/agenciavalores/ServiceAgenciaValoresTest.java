/*
 * Checks the day-by-day balance of one cash account against four bank movements that the test
 * writes through native SQL. Each test deletes and inserts the same fixed ids, and deletes them
 * again afterwards. The service gets a request with the period and the account. Its result is read
 * as a list of SaldoContaValores, one per day in date order.
 */
package selverio.service.impl.agenciavalores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.impl.SaldoContaValores;
import selverio.model.vo.ContaValores;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The daily balances of a cash/bank account by issue date (ServiceAgenciaValores.findSaldoEmissao)
 * on bank movements the test stores: credits add, debits subtract, each day's balance takes the
 * movements up to its end, including those issued later in the day.
 */
public class ServiceAgenciaValoresTest {

    /**
     * Prefix shared by the movement inserts; each SETUP row appends its values in this column
     * order, with deb_cred 1 for a credit and 0 for a debit, as the expected balances show.
     */
    private static final String MOV = "insert into movimento_bancario (id_movimento_bancario, data_atualizacao, data_cadastro, data_lancamento, deb_cred,"
            + " historico, valor, id_conta_valor, id_empresa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991321, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991321, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991321, 1, current_date, 0, 'EMPRESA CONTA', 991321, 991321)",
        "insert into empresa (id_emp, id_pessoa) values (991321, 991321)",
        "insert into conta_valores (id_conta_valor, descricao, vlr_maximo_cheque) values (991321, 'CONTA TESTE SALDO', 0)",
        MOV + "(991321, current_timestamp, '2026-01-01', '2025-12-31 10:00:00', 1, 'SALDO INICIAL', 500, 991321, 991321)",
        MOV + "(991322, current_timestamp, '2026-01-02', '2026-01-02 09:00:00', 0, 'PAGAMENTO', 120, 991321, 991321)",
        MOV + "(991323, current_timestamp, '2026-01-02', '2026-01-02 18:30:00', 1, 'RECEBIMENTO', 30, 991321, 991321)",
        MOV + "(991324, current_timestamp, '2026-01-05', '2026-01-05 08:00:00', 0, 'TARIFA', 10, 991321, 991321)"
    };

    /**
     * Deletes children before parents: the movements before the account and company they point to,
     * and the person before the address and complement it references.
     */
    private static final String[] CLEANUP = {
        "delete from movimento_bancario where id_movimento_bancario between 991321 and 991324",
        "delete from conta_valores where id_conta_valor = 991321",
        "delete from empresa where id_emp = 991321",
        "delete from pessoa where id_pessoa = 991321",
        "delete from endereco where id_endereco = 991321",
        "delete from complemento where id_complemento = 991321"
    };

    @BeforeAll
    static void boot() {
        // Runs once for the class, before any service is executed.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleanup runs first so rows left by an aborted run do not collide with the fixed ids of
        // the inserts.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void oneBalancePerDayCreditsLessDebitsUpToTheDaysEnd() throws Exception {
        ContaValores conta = new ContaValores();
        conta.setIdentificador(991321L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", java.sql.Date.valueOf("2026-01-01"));
        r.setAttribute("dataFim", java.sql.Date.valueOf("2026-01-05"));
        r.setAttribute("conta", conta);
        List<SaldoContaValores> saldos = (List<SaldoContaValores>) new ServiceAgenciaValores().execute(r, ServiceAgenciaValores.FIND_SALDO_EMISSAO);
        assertEquals(5, saldos.size());
        // Traced from SETUP: 1 Jan gets the 500 credit of 31 Dec; 2 Jan is 500 - 120 + 30 = 410,
        // the 18:30 credit included; 3 and 4 Jan have no movement and keep 410; 5 Jan is 410 - 10
        // = 400.
        double[] esperado = {500, 410, 410, 410, 400};
        for (int i = 0; i < esperado.length; i++) {
            assertEquals(esperado[i], saldos.get(i).getValor(), 0.001, "dia " + (i + 1));
        }
        // The fifth entry is dated on dataFim itself, so the end day of the period is inclusive.
        assertEquals(java.sql.Date.valueOf("2026-01-05").getTime(), saldos.get(4).getDataSaldo().getTime());

        // Same period with no account: the service is expected to return an empty list rather than
        // null, since isEmpty would fail on null.
        r.setAttribute("conta", null);
        assertTrue(((List<?>) new ServiceAgenciaValores().execute(r, ServiceAgenciaValores.FIND_SALDO_EMISSAO)).isEmpty());
    }

    /**
     * Sends the statements as the "sql" list attribute to ServiceSql's executarSql through
     * execute.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
