/*
 * Seeds BI mailings, an e-mail template, a recipient and send logs, then runs three
 * ServiceEnvioBusinessIntelligence jobs: listing one mailing's logs from a base date, sending
 * every due mailing, and sending one given mailing. The logs helper reads, inside a transaction,
 * the logs of mailings 971201 to 971203 except the pre-seeded log 971202, so the send tests see
 * only rows written by the job. Each test starts by running the cleanup and then the inserts, and
 * the same cleanup runs after it.
 */
package selverio.service.impl.enviobusinessintelligence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.EnvioEmailBI;
import selverio.model.vo.LogEnvioEmailBI;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Send logs of a BI mailing, read through execute from a base date on.
 */
public class ServiceEnvioBusinessIntelligenceTest {

    /**
     * Shared prefix for log inserts; each use appends a tuple of id, send time, description and
     * mailing id.
     */
    private static final String LOG = "insert into log_envio_email_bi (id_log_envio_email_bi, data_hora_envio, descricao, id_envio_email_bi) values ";

    /**
     * Mailings 991801 and 991802 are inactive and only own logs for the date query. 971201 is
     * active, with template, recipient, item and a same-hour start at 08:00. 971202 is active, but
     * its seeded log puts the next send one day ahead of now. 971203 is inactive. Three logs of
     * 991801 lie on both sides of the base date, and one log of 991802 checks that other mailings
     * are filtered out.
     */
    private static final String[] SETUP = {
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas) values (991801, 0, 24)",
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas) values (991802, 0, 24)",
        "insert into modelo_email (id_modelo_email, data_cadastro, modelo, titulo_email, data_atualizacao) values (971201, current_date, 'CORPO', 'BI DIARIO', current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (971201, current_timestamp)",
        "insert into email_pessoa (id_email_pessoa, email, id_complemento) values (971201, 'bi@empresa.com.br', 971201)",
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas, id_modelo_email, enviar_sempre_mesma_hr, data_hora_inicial, data_atualizacao) "
            + "values (971201, 1, 24, 971201, 1, '2026-01-01 08:00:00', current_timestamp)",
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas, id_modelo_email, data_atualizacao) values (971202, 1, 24, 971201, current_timestamp)",
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas, id_modelo_email, data_atualizacao) values (971203, 0, 24, 971201, current_timestamp)",
        "insert into envio_email_bi_email_pessoa (id_envio_email_bi, id_email_pessoa) values (971201, 971201)",
        "insert into envio_email_bi_item (id_envio_email_bi_item, id_envio_email_bi) values (971201, 971201)",
        LOG + "(971202, '2026-01-10 08:00:00', 'AINDA NAO', 971202)",
        "update log_envio_email_bi set data_proximo_envio = dateadd(1 day to current_timestamp) where id_log_envio_email_bi = 971202",
        LOG + "(991801, '2026-01-10 08:00:00', 'ANTIGO', 991801)",
        LOG + "(991802, '2026-02-10 08:00:00', 'FEVEREIRO', 991801)",
        LOG + "(991803, '2026-03-10 08:00:00', 'MARCO', 991801)",
        LOG + "(991804, '2026-03-11 08:00:00', 'OUTRO ENVIO', 991802)"
    };

    /**
     * Logs and link rows go before their mailings, and the mailings before the template, recipient
     * and complement that they point to.
     */
    private static final String[] CLEANUP = {
        "delete from log_envio_email_bi where id_log_envio_email_bi between 991801 and 991804",
        "delete from envio_email_bi where id_envio_email_bi in (991801, 991802)",
        "delete from log_envio_email_bi where id_envio_email_bi between 971201 and 971203",
        "delete from envio_email_bi_item where id_envio_email_bi between 971201 and 971203",
        "delete from envio_email_bi_email_pessoa where id_envio_email_bi between 971201 and 971203",
        "delete from envio_email_bi where id_envio_email_bi between 971201 and 971203",
        "delete from email_pessoa where id_email_pessoa = 971201",
        "delete from complemento where id_complemento = 971201",
        "delete from modelo_email where id_modelo_email = 971201"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void logsOfTheMailingFromTheBaseDateNewestFirst() throws Exception {
        EnvioEmailBI envio = new EnvioEmailBI();
        envio.setIdentificador(991801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ENVIO_EMAIL_BI", envio);
        // The base date falls after the oldest log of 991801, so only its two later logs are
        // expected. The log of 991802 is left out because it belongs to another mailing.
        r.setAttribute("DATA_BASE", DateUtil.strToDate("01/02/2026"));
        List<LogEnvioEmailBI> logs = (List<LogEnvioEmailBI>) new ServiceEnvioBusinessIntelligence().execute(r, ServiceEnvioBusinessIntelligence.FIND_LOGS_ENVIO_BIS);
        List<Long> ids = new ArrayList<>();
        for (LogEnvioEmailBI l : logs) {
            ids.add(l.getIdentificador());
        }
        // The list is compared in order: the newest log, 991803, must come first.
        assertEquals(Arrays.asList(991803L, 991802L), ids);
    }

    private static List<List<Object>> logs() throws Exception {
        // Runs the native query through TxService.tx and copies each row into a list of mailing
        // id, next send and e-mails sent, ordered by mailing id.
        return (List<List<Object>>) selverio.service.impl.cfop.TxService.tx(() -> {
            List<List<Object>> l = new ArrayList<>();
            for (Object o : selverio.database.mentor.CoreBdUtil.getInstance().getSession().createNativeQuery("select id_envio_email_bi, data_proximo_envio, "
                    + "emails_enviados from log_envio_email_bi where id_envio_email_bi between 971201 and 971203 and id_log_envio_email_bi <> 971202 "
                    + "order by id_envio_email_bi").list()) {
                // Each row of a multi-column native query is an Object[]; Arrays.asList wraps it
                // as a fixed-size list.
                l.add(Arrays.asList((Object[]) o));
            }
            return l;
        });
    }

    /**
     * Only active mailings without a pending next send go out (the e-mail fails without a server and is
     * only logged); each gets a log whose next send is the interval later, at the start's time of day when
     * it always sends at the same hour.
     */
    @Test
    void sendDataEnvioBusinessIntelligence() throws Exception {
        // The context is empty, so which mailings go out is decided by the stored rows alone.
        new ServiceEnvioBusinessIntelligence().execute(new CoreRequestContext(), ServiceEnvioBusinessIntelligence.SEND_DATA_ENVIO_BUSINESS_INTELLIGENCE);
        List<List<Object>> l = logs();
        // Only 971201 gets a new log: 971202 is skipped because of its pending next send, and
        // 971203 because it is inactive.
        assertEquals(1, l.size());
        assertEquals(971201L, ((Number) l.get(0).get(0)).longValue());
        // Expected next send: today plus the 24-hour interval, at the 08:00 time of the start.
        // Nanoseconds are dropped before the comparison.
        assertEquals(java.time.LocalDate.now().plusDays(1).atTime(8, 0), ((java.sql.Timestamp) l.get(0).get(1)).toLocalDateTime().withNano(0));
        // The recipients column holds each address followed by "; ", here the single seeded
        // address.
        assertEquals("bi@empresa.com.br; ", l.get(0).get(2));
    }

    @Test
    void sendDataEnvioBusinessIntelligenceUnico() throws Exception {
        EnvioEmailBI envio = selverio.service.impl.spedpiscofins.SpedSql.find(EnvioEmailBI.class, 971202L);
        // Empty item and recipient lists replace the loaded ones, so the single send runs with no
        // items and no addresses.
        envio.setItensEnvio(new ArrayList<>());
        envio.setEmailsPessoa(new ArrayList<>());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ENVIO_EMAIL_BI", envio);
        // antes is taken before the call, so the stored next send can be bounded relative to it.
        long antes = System.currentTimeMillis();
        new ServiceEnvioBusinessIntelligence().execute(r, ServiceEnvioBusinessIntelligence.SEND_DATA_ENVIO_BUSINESS_INTELLIGENCE_UNICO);
        // Sent although its next send is still pending: 24 hours later.
        List<List<Object>> l = logs();
        assertEquals(1, l.size());
        assertEquals(971202L, ((Number) l.get(0).get(0)).longValue());
        long proximo = ((java.sql.Timestamp) l.get(0).get(1)).getTime() - antes;
        // The gap must be at least 86,399,000 ms, one day less one second, and below 86,460,000
        // ms, one day plus one minute. On failure the message shows the actual gap.
        assertEquals(true, proximo >= 86_399_000L && proximo < 86_460_000L, String.valueOf(proximo));
    }
}
