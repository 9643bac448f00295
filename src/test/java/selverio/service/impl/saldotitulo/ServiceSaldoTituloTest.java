/*
 * Checks the open and overdue balance jobs of ServiceSaldoTitulo, and the open-title list of
 * ServiceCentralCobranca, against titles stored around the current date. store writes the rows
 * through a JDBC connection of its own, which by JDBC default commits each statement before any
 * service reads it. remove deletes the rows in reverse dependency order. saldo and cobranca build
 * the service requests, and pessoa and titulo wrap parameterised inserts run by sql.
 */
package selverio.service.impl.saldotitulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.centralcobranca.ServiceCentralCobranca;
import selverio.start.MentorStart;

/**
 * The open and overdue balances of a person and of its person group, through the boot and
 * execute, on titles and write-offs that the test stores on the Firebird database set up by
 * scripts/setup-db.sh (plain rows, ids 99xxxx, removed afterwards).
 */
public class ServiceSaldoTituloTest {

    /**
     * PESSOA and OUTRA_PESSOA both belong to GRUPO, so the group balances add up the titles of
     * both people.
     */
    private static final long PESSOA = 991101L;
    private static final long GRUPO = 991102L;
    private static final long OUTRA_PESSOA = 991103L;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Dates are relative to today, so the overdue and not-yet-due cases hold on any run day.
        LocalDate hoje = LocalDate.now();
        try (Connection c = connection()) {
            sql(c, "insert into endereco (ID_ENDERECO, BAIRRO, CEP, NUMERO) values (991101, 'Centro', '35500000', '10')");
            sql(c, "insert into COMPLEMENTO (id_complemento, data_atualizacao) values (991101, ?)", new Timestamp(System.currentTimeMillis()));
            sql(c, "insert into COMPLEMENTO (id_complemento, data_atualizacao) values (991103, ?)", new Timestamp(System.currentTimeMillis()));
            // The address, both complements and the group must exist before the people who point
            // at them.
            sql(c, "insert into GRUPO_pessoas (ID_GRUPO_PESSOA, limite_credito) values (991102, 0)");
            pessoa(c, PESSOA, "Cliente Saldo", GRUPO);
            pessoa(c, OUTRA_PESSOA, "Outro do Grupo", GRUPO);
            // The company reuses person 991101, and every title points at this company.
            sql(c, "insert into empresa (ID_EMP, ID_PESSOA) values (991101, 991101)");
            // Receivable, overdue since 5 days: 100, of which 30 were paid yesterday.
            titulo(c, 991101L, PESSOA, 1, 100.0, hoje.minusDays(10), hoje.minusDays(5));
            // Receivable, not due yet: 50.
            titulo(c, 991102L, PESSOA, 1, 50.0, hoje.minusDays(2), hoje.plusDays(10));
            // Payable: never part of a receivable balance.
            titulo(c, 991103L, PESSOA, 0, 999.0, hoje.minusDays(10), hoje.minusDays(5));
            // Receivable of another person of the same group, overdue since 20 days: 40.
            titulo(c, 991104L, OUTRA_PESSOA, 1, 40.0, hoje.minusDays(30), hoje.minusDays(20));
            // Receivable issued tomorrow: not part of today's balance.
            titulo(c, 991105L, PESSOA, 1, 7.0, hoje.plusDays(1), hoje.plusDays(30));
            // The write-off group is settled yesterday, and its single write-off of 30 goes to
            // title 991101, leaving 70 open on it.
            sql(c, "insert into GRUPO_DE_BAIXA (ID_GRUPO_DE_BAIXA, data_atualizacao, data_cadastro, data_liquidacao, FORMA_PAGAMENTO, PAGREC)"
                    + " values (991101, ?, ?, ?, 0, 1)", new Timestamp(System.currentTimeMillis()), Date.valueOf(hoje), Date.valueOf(hoje.minusDays(1)));
            sql(c, "insert into BAIXA_TITULO (ID_BAIXA_TITULO, VALOR, ID_GRUPO_BAIXA, ID_TITULO) values (991101, 30, 991101, 991101)");
        }
    }

    @AfterEach
    void remove() throws Exception {
        try (Connection c = connection()) {
            // Write-offs go before their group and the titles, titles before the company and
            // people, and people before their group, complements and address.
            sql(c, "delete from BAIXA_TITULO where ID_BAIXA_TITULO = 991101");
            sql(c, "delete from GRUPO_DE_BAIXA where ID_GRUPO_DE_BAIXA = 991101");
            sql(c, "delete from TITULO where ID_TITULO between 991101 and 991105");
            sql(c, "delete from empresa where ID_EMP = 991101");
            sql(c, "delete from PESSOA where ID_PESSOA in (991101, 991103)");
            sql(c, "delete from GRUPO_pessoas where ID_GRUPO_PESSOA = 991102");
            sql(c, "delete from COMPLEMENTO where id_complemento in (991101, 991103)");
            sql(c, "delete from endereco where ID_ENDERECO = 991101");
        }
    }

    @Test
    void saldoDevedorLessWriteOffsOfReceivablesIssuedUntilToday() throws Exception {
        // Person: receivables of 100 + 50 issued by today, less the write-off of 30, give 120; the
        // payable of 999 and the receivable of 7 issued tomorrow stay out. Group: 120 plus the
        // other person's 40 gives 160.
        assertEquals(120.0, saldo(ServiceSaldoTitulo.GET_SALDO_DEVEDOR_PESSOA, PESSOA, null), 0.001);
        assertEquals(160.0, saldo(ServiceSaldoTitulo.GET_SALDO_DEVEDOR_GRUPO_PESSOA, GRUPO, null), 0.001);
        // A person without titles has no balance.
        assertEquals(0.0, saldo(ServiceSaldoTitulo.GET_SALDO_DEVEDOR_PESSOA, 991199L, null), 0.001);
    }

    @Test
    void saldoVencidoOnlyPastTheTolerance() throws Exception {
        // With no tolerance, the person's overdue part is title 991101 net of its write-off, 100 −
        // 30 = 70, since the 50 is not yet due. The group adds the 40 that is 20 days overdue,
        // giving 110.
        assertEquals(70.0, saldo(ServiceSaldoTitulo.GET_SALDO_VENCIDO_PESSOA, PESSOA, 0), 0.001);
        assertEquals(110.0, saldo(ServiceSaldoTitulo.GET_SALDO_VENCIDO_GRUPO_PESSOA, GRUPO, 0), 0.001);
        // Overdue by 5 days is within a 5-day tolerance; the group's 20-day one is not.
        assertEquals(0.0, saldo(ServiceSaldoTitulo.GET_SALDO_VENCIDO_PESSOA, PESSOA, 5), 0.001);
        // With a 10-day tolerance, only the title overdue by 20 days remains, 40.
        assertEquals(40.0, saldo(ServiceSaldoTitulo.GET_SALDO_VENCIDO_GRUPO_PESSOA, GRUPO, 10), 0.001);
    }

    /**
     * ServiceCentralCobranca.findSaldoTitulosPessoa through SALDO_TITULOS_PROC: each open title of
     * the person with its balance net of the financial discount, the daily interest of the days
     * overdue and the conditional discount still in force.
     */
    @Test
    void centralCobrancaTitulosAbertosPessoa() throws Exception {
        LocalDate hoje = LocalDate.now();
        try (Connection c = connection()) {
            // Interest of 0.5 a day on the title overdue by 5 days gives 2.5.
            sql(c, "update TITULO set VR_JUROS_DIA = 0.5 where ID_TITULO = 991101");
            // The title of 50 gets a financial discount of 5, and a conditional discount of 2
            // valid until three days from today.
            sql(c, "update TITULO set DESCONTO_FINANCEIRO = 5, VR_DESCONTO_CONDICIONAL = 2, DATA_LIMITE_DESCONTO = ? where ID_TITULO = 991102",
                    Date.valueOf(hoje.plusDays(3)));
        }
        List<Map> abertos = cobranca(1, (short) 1, null, null);
        // Two receivables are open: the title issued tomorrow stays out, and pagRec 1 leaves out
        // the payable. The test relies on the overdue title coming first.
        assertEquals(2, abertos.size());
        Map vencido = abertos.get(0);
        assertEquals(991101L, ((Number) vencido.get("ID_TITULO")).longValue());
        assertEquals(30.0, ((Number) vencido.get("VALOR_BAIXA")).doubleValue(), 0.001);
        // 70 = 100 − 30, and the net 72.5 = 70 + 2.5 interest.
        assertEquals(70.0, ((Number) vencido.get("VALOR_SALDO")).doubleValue(), 0.001);
        assertEquals(5, ((Number) vencido.get("DIF_DIAS")).intValue());
        assertEquals(2.5, ((Number) vencido.get("VALOR_JUROS_ATRAS")).doubleValue(), 0.001);
        assertEquals(72.5, ((Number) vencido.get("VALOR_SALDO_LIQUIDO")).doubleValue(), 0.001);
        Map aVencer = abertos.get(1);
        // 45 is 50 less the financial discount of 5, with no interest because the title is not yet
        // due.
        assertEquals(45.0, ((Number) aVencer.get("VALOR_SALDO")).doubleValue(), 0.001);
        assertEquals(0.0, ((Number) aVencer.get("VALOR_JUROS_ATRAS")).doubleValue(), 0.001);
        assertEquals(48.0, ((Number) aVencer.get("VALOR_SALDO_LIQUIDO")).doubleValue(), 0.001);
        // Settled only: none; paid and received (3): the payable title too; a due-date range.
        assertTrue(cobranca(1, (short) 2, null, null).isEmpty());
        // pagRec 3 brings in the payable, giving three titles; the title issued tomorrow stays out
        // here too.
        assertEquals(3, cobranca(3, (short) 1, null, null).size());
        // The due range from today to 20 days ahead keeps only 991102, due in 10 days; 991101 fell
        // due 5 days ago and 991105 falls due in 30.
        List<Map> aVencerSo = cobranca(1, (short) 1, Date.valueOf(hoje), Date.valueOf(hoje.plusDays(20)));
        assertEquals(1, aVencerSo.size());
        assertEquals(991102L, ((Number) aVencerSo.get(0).get("ID_TITULO")).longValue());
    }

    private static List<Map> cobranca(int pagRec, short tipo, Date vencIni, Date vencFin) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("idPessoa", PESSOA);
        request.setAttribute("pagRec", (short) pagRec);
        request.setAttribute("tipo", tipo);
        request.setAttribute("titulosSubstituidos", (short) 0);
        request.setAttribute("filtrarMeioPagamento", (short) 0);
        // The due-date filter is switched on only when a start date is given; both range ends are
        // still set, and are null when unused.
        request.setAttribute("filtrarDataVencimento", (short) (vencIni != null ? 1 : 0));
        request.setAttribute("dataVencIni", vencIni);
        request.setAttribute("dataVencFin", vencFin);
        return (List<Map>) new ServiceCentralCobranca().execute(request, ServiceCentralCobranca.FIND_SALDO_TITULOS_PESSOA);
    }

    private static Double saldo(String metodo, Long id, Integer diasTolerancia) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // identificador is the person id for the person jobs and the group id for the group jobs,
        // and diasTolerancia stays null for the debt jobs.
        request.setAttribute("identificador", id);
        request.setAttribute("diasTolerancia", diasTolerancia);
        return (Double) new ServiceSaldoTitulo().execute(request, metodo);
    }

    private static void pessoa(Connection c, long id, String nome, long grupo) throws Exception {
        // The person's id doubles as its complement id, which is why store inserts complements
        // 991101 and 991103. Every person shares address 991101.
        sql(c, "insert into PESSOA (ID_PESSOA, ativo, DATA_CADASTRO, latitude, NOME, id_complemento, ID_ENDERECO, id_grupo_pessoas)"
                + " values (?, 1, ?, 0, ?, ?, 991101, ?)", id, Date.valueOf(LocalDate.now()), nome, id, grupo);
    }

    private static void titulo(Connection c, long id, long pessoa, int pagRec, double valor, LocalDate emissao, LocalDate vencimento) throws Exception {
        // The registration date is set to the issue date, PROVISAO to 1 and the company to 991101.
        // pag_rec 1 marks a receivable and 0 a payable, as store's comments pair them.
        sql(c, "insert into TITULO (ID_TITULO, data_atualizacao, DATA_CADASTRO, DATA_EMISSAO, data_vencimento, pag_rec, PROVISAO, VALOR, id_empresa, id_pessoa)"
                + " values (?, ?, ?, ?, ?, ?, 1, ?, 991101, ?)", id, new Timestamp(System.currentTimeMillis()),
                Date.valueOf(emissao), Date.valueOf(emissao), Date.valueOf(vencimento), pagRec, valor, pessoa);
    }

    private static void sql(Connection c, String sql, Object... params) throws Exception {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            // Parameters bind to the placeholders in order, with JDBC indexes starting at 1; the
            // statement closes after its single update.
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        }
    }

    private static Connection connection() throws Exception {
        Properties p = new Properties();
        // Reads jdbc.url from the classpath resource jdbc.properties; without the resource, load
        // fails on a null stream.
        try (InputStream in = ServiceSaldoTituloTest.class.getResourceAsStream("/jdbc.properties")) {
            p.load(in);
        }
        // Each call opens a new connection, separate from the session the services use, and the
        // caller closes it with try-with-resources.
        return DriverManager.getConnection(p.getProperty("jdbc.url"), "SYSDBA", "masterkey");
    }
}
