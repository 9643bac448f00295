/*
 * Fixture SQL is applied in three layers: the shared auxiliary rows, then the eSocial events rows,
 * then this class's own rows. Cleanup undoes them in reverse. Each test first gets the worker's
 * hours-bank record through apurar, which runs the apuration job over the month for the test
 * company. It then hands that record to one of the service's jobs: refreshing paid hours, writing
 * payroll items or mailing the balance. Results are read back through SQL queries or a captured
 * SMTP transcript.
 */
package selverio.service.impl.esocial.controlebancohoras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ColaboradorBancoHoras;
import selverio.model.vo.ControleBancoHorasFolha;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ServidorEmail;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.impl.esocial.ServiceESocialAuxTest;
import selverio.service.impl.esocial.ServiceEsocEventosTest;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;
import selverio.utilities.impl.email.SmtpTeste;

/**
 * The hours bank of worker 994001 (ServiceEsocEventosTest's, made an employee here): its balance
 * from April's record and May's paid hours, its integration into May's payroll and its e-mail,
 * through the service's execute.
 */
public class ServiceControleBancoHorasTest {

    /**
     * The setup makes worker 994001 an employee (type 0) and creates the compensated-hours event.
     * It links that event to calculation-type event 994001 with deduzir_banco_horas on. It opens a
     * payroll period for company 993001 under a new calculation type, with a movement whose single
     * item carries reference 1.5 for evento_colaborador 994001. The previous month's control row
     * with balance 3.15 is the earlier balance apurar reads.
     */
    public static final String[] SETUP = {
        "update colaborador set id_tipo_colaborador = 0 where id_colaborador = 994001",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (994101, 994101, current_timestamp, current_date, 'HORAS COMPENSADAS BANCO', 0, 0)",
        "update tipo_calculo_evento set deduzir_banco_horas = 1, id_evento = 994101 where id_tipo_calculo_evento = 994001",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (994101, current_timestamp, 'FOLHA BANCO HORAS', 0)",
        "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_final, data_inicial, data_pagamento, indice, perc_calculo, periodo_apuracao, id_empresa, id_tipo_calculo) "
            + "values (994101, current_timestamp, current_date, '2024-05-31', '2024-05-01', '2024-06-05', 1, 100, '2024-05-01', 993001, 994101)",
        RhTestData.MOVIMENTO + "(994101, 0, current_timestamp, current_date, 0, 3000, 0, 994101, 994001, 993001)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, referencia, id_movimento_folha, id_evento_colaborador) values (994101, 0, 0, 1.5, 994101, 994001)",
        "insert into controle_banco_horas_folha (id_controle_banco_horas_folha, periodo_apuracao) values (994101, '2024-04-30')",
        "insert into colaborador_banco_horas (id_colaborador_banco_horas, saldo_banco, id_colaborador, id_controle_bd_horas) values (994101, 3.15, 994001, 994101)"
    };

    /**
     * Rows are deleted child before parent. The evento_colaborador delete spares 994001 and
     * 994002, so only rows created during a test are removed. Calculation-type event 994001 is not
     * deleted; its event link is set back to null so event 994101 can go last.
     */
    public static final String[] CLEANUP = {
        "delete from colaborador_banco_horas where id_colaborador = 994001",
        "delete from controle_banco_horas_folha where id_controle_banco_horas_folha = 994101",
        "delete from item_movimento_folha where id_movimento_folha = 994101",
        "delete from evento_colaborador where id_colaborador = 994001 and id_evento_colaborador <> 994001 and id_evento_colaborador <> 994002",
        "delete from movimento_folha where id_movimento_folha = 994101",
        "delete from abertura_periodo where id_abertura_periodo = 994101",
        "delete from tipo_calculo where id_tipo_calculo = 994101",
        "update tipo_calculo_evento set id_evento = null where id_tipo_calculo_evento = 994001",
        "delete from evento where id_evento = 994101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows an aborted earlier run may have left, so the fixed-id inserts below do not
        // collide.
        remove();
        // The order matters because each layer refers to ids made by the one before, such as
        // worker 994001 and company 993001, which this class's SETUP updates and references.
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.SETUP);
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // The reverse of the setup order, so rows pointing at an earlier layer are gone before
        // that layer is deleted.
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    private static ColaboradorBancoHoras apurar() throws Exception {
        // Runs over the whole month with the company and an empty list; in that case the job
        // returns newly found records rather than the list passed in.
        List l = (List) RhTestData.run(new ServiceControleBancoHoras(), ServiceControleBancoHoras.FIND_APURACAO_HORAS_COLABORADOR, "dataInicial", java.sql.Date.valueOf("2024-05-01"),
                "dataFinal", java.sql.Date.valueOf("2024-05-31"), "empresa", ServiceESocialAuxTest.empresa(), "lista", new ArrayList());
        // Exactly one record is expected, worker 994001's; any other count stops the test here.
        assertEquals(1, l.size());
        return (ColaboradorBancoHoras) l.get(0);
    }

    @Test
    void findApuracaoHorasColaboradorTakesAprilsBalanceLessMaysPaidHours() throws Exception {
        ColaboradorBancoHoras b = apurar();
        assertEquals(994001L, b.getColaborador().getIdentificador());
        // hours.minutes: 3h15 before, 1.5 h (1h30) paid, 1h45 left.
        assertEquals(3.15, b.getSaldoAnterior());
        assertEquals(1.30, b.getHorasPagas());
        assertEquals(1.45, b.getSaldoBanco());
        // A given list only has its paid hours refreshed.
        b.setHorasPagas(0.0);
        List lista = new ArrayList(List.of(b));
        // This call passes only the end date and a non-empty list, with no start date or company.
        // assertSame checks that the job returns that very list, not a new one.
        assertSame(lista, RhTestData.run(new ServiceControleBancoHoras(), ServiceControleBancoHoras.FIND_APURACAO_HORAS_COLABORADOR,
                "dataFinal", java.sql.Date.valueOf("2024-05-31"), "lista", lista));
        // The same record object regains 1.30, so the job updated it in place.
        assertEquals(1.30, b.getHorasPagas());
    }

    @Test
    void integrarBancoHorasFolhaAddsThePositiveItemAndOverwritesTheNegativeOne() throws Exception {
        // Positive 2.0 and negative 1.0 are set by hand. The negative goes to calculation-type
        // event 994001, which already has item 994101 in movement 994101; the positive goes to
        // 994002.
        ColaboradorBancoHoras b = apurar();
        b.setHorasPositivas(2.0);
        b.setHorasNegativas(1.0);
        ControleBancoHorasFolha vo = new ControleBancoHorasFolha();
        vo.setPeriodoApuracao(java.sql.Date.valueOf("2024-05-31"));
        vo.setColaboradores(List.of(b));
        TipoCalculoEvento positivo = RhTestData.carregar(TipoCalculoEvento.class, 994002L);
        EmpresaRh rh = new EmpresaRh();
        rh.setEventoBHPositivo(positivo);
        rh.setEventoBHNegativo(RhTestData.carregar(TipoCalculoEvento.class, 994001L));
        RhTestData.run(new ServiceControleBancoHoras(), ServiceControleBancoHoras.INTEGRAR_BANCO_HORAS_FOLHA, "vo", vo, "empresaRh", rh);

        // Sorting by calculation-type event id puts the negative item (994001) before the positive
        // one (994002).
        List<Object[]> itens = RhTestData.consultar("select e.id_tipo_calculo_evento, i.valor, i.informar_valor, e.data_inicial, e.data_final from item_movimento_folha i"
                + " join evento_colaborador e on e.id_evento_colaborador = i.id_evento_colaborador where i.id_movimento_folha = 994101 order by e.id_tipo_calculo_evento");
        // Two items, not three: the existing negative item is rewritten rather than a second one
        // being added.
        assertEquals(2, itens.size());
        // The fixture item started with valor 0 and informar_valor 0. After integration it holds
        // the 1.0 negative hours, flagged with informar_valor 1.
        assertEquals(1.0, ((Number) itens.get(0)[1]).doubleValue());
        assertEquals(1, ((Number) itens.get(0)[2]).intValue());
        // The positive hours' new event covers the payroll's period.
        assertEquals(994002L, ((Number) itens.get(1)[0]).longValue());
        assertEquals(2.0, ((Number) itens.get(1)[1]).doubleValue());
        assertEquals(java.sql.Date.valueOf("2024-05-01"), itens.get(1)[3]);
        assertEquals(java.sql.Date.valueOf("2024-05-31"), itens.get(1)[4]);
    }

    @Test
    void enviarBancoPorEmailSendsTheBalanceToTheWorker() throws Exception {
        ColaboradorBancoHoras b = apurar();
        // With no positive or negative hours, the mailed final balance stays the apurated 1.45.
        b.setHorasPositivas(0.0);
        b.setHorasNegativas(0.0);
        ControleBancoHorasFolha vo = new ControleBancoHorasFolha();
        vo.setPeriodoApuracao(java.sql.Date.valueOf("2024-05-31"));
        // The record points back to its control, from which the mail subject takes the period date
        // formatted as dd/MM/yyyy.
        b.setControleBdHoras(vo);
        vo.setColaboradores(List.of(b));
        StringBuilder recebido = new StringBuilder();
        // The returned server settings send through a test SMTP server that writes the raw
        // conversation into recebido.
        ServidorEmail servidor = SmtpTeste.smtp(recebido);
        servidor.setEmail("rh@empresa.com.br");
        RhTestData.run(new ServiceControleBancoHoras(), ServiceControleBancoHoras.ENVIAR_BANCO_POR_EMAIL, "vo", vo, "servidor", servidor);
        String m = recebido.toString();
        // The recipient comes from the worker's fixture data and shows up in the RCPT command.
        // Each assertion prints the whole transcript when it fails.
        assertTrue(m.contains("RCPT TO:<ana@empresa.com.br>"), m);
        assertTrue(m.contains("Subject: INFORMACOES BANCO DE HORAS 31/05/2024"), m);
        assertTrue(m.contains("Sr. ANA INTERMITENTE") && m.contains("Saldo Final: 1.45"), m);
    }
}
