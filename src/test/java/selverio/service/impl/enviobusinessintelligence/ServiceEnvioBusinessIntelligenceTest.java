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

    private static final String LOG = "insert into log_envio_email_bi (id_log_envio_email_bi, data_hora_envio, descricao, id_envio_email_bi) values ";

    private static final String[] SETUP = {
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas) values (991801, 1, 24)",
        "insert into envio_email_bi (id_envio_email_bi, ativo, invervalo_envio_horas) values (991802, 1, 24)",
        LOG + "(991801, '2026-01-10 08:00:00', 'ANTIGO', 991801)",
        LOG + "(991802, '2026-02-10 08:00:00', 'FEVEREIRO', 991801)",
        LOG + "(991803, '2026-03-10 08:00:00', 'MARCO', 991801)",
        LOG + "(991804, '2026-03-11 08:00:00', 'OUTRO ENVIO', 991802)"
    };

    private static final String[] CLEANUP = {
        "delete from log_envio_email_bi where id_log_envio_email_bi between 991801 and 991804",
        "delete from envio_email_bi where id_envio_email_bi in (991801, 991802)"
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
        r.setAttribute("DATA_BASE", DateUtil.strToDate("01/02/2026"));
        List<LogEnvioEmailBI> logs = (List<LogEnvioEmailBI>) new ServiceEnvioBusinessIntelligence().execute(r, ServiceEnvioBusinessIntelligence.FIND_LOGS_ENVIO_BIS);
        List<Long> ids = new ArrayList<>();
        for (LogEnvioEmailBI l : logs) {
            ids.add(l.getIdentificador());
        }
        assertEquals(Arrays.asList(991803L, 991802L), ids);
    }
}
