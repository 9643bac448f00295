/*
 * Checks two jobs of ServiceEmissaoAvisoTrabalhado against notices 981101 and 981102.
 * VERIFICAR_EDICAO_AVISO runs on each notice and tells whether a termination already points at it.
 * EXCLUIR_EVENTO_EMISSAO_AVISO runs on notice 981102 with its pre-event attached. Each test starts
 * from the rows of SETUP, which the before-each hook hands to RhTestData together with CLEANUP,
 * and the after-each hook deletes them again through CLEANUP.
 */
package selverio.service.impl.rh.emissaoaviso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.EmissaoAvisoTrabalhado;
import selverio.model.vo.EsocPreEvento;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The worked-notice jobs on Firebird: whether a termination already uses the notice (then it can
 * no longer be edited), and deleting the notice with its eSocial pre-events.
 */
public class ServiceEmissaoAvisoTrabalhadoTest {

    /**
     * Notice 981101 is referenced by termination 981101 through id_emissao_aviso, while notice
     * 981102 is referenced only by pre-event 981101. The termination row fills its numeric columns
     * with zeros.
     */
    private static final String[] SETUP = {
        "insert into emissao_aviso_trabalhado (id_emissao_aviso_trabalhado, id_colaborador) values (981101, 981101)",
        "insert into emissao_aviso_trabalhado (id_emissao_aviso_trabalhado, id_colaborador) values (981102, 981102)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, id_emissao_aviso) values (981101, current_timestamp, 981102)",
        "insert into recisao (id_recisao, ali_inss_dec, avos_dec_indenizados, bc_irrf_anterior, dias_direito_ferias_vencidas, dias_folgas_feriados_dsr, faltas_ferias_vencidas, "
            + "nr_dias_feriados, total_media_aviso, total_media_ferias, ultima_remuneracao, vlr_grrf_salario, vlr_inss, vlr_irrf_anterior, vlr_total_base_mes, id_colaborador, id_emissao_aviso) "
            + "values (981101, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 981101, 981101)"
    };

    /**
     * Rows that point at the notices, the termination and the pre-event, are deleted before the
     * notices; the between range covers both notice ids.
     */
    private static final String[] CLEANUP = {
        "delete from recisao where id_recisao = 981101",
        "delete from esoc_pre_evento where id_esoc_pre_evento = 981101",
        "delete from emissao_aviso_trabalhado where id_emissao_aviso_trabalhado between 981101 and 981102"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void noticeUsedByATermination() throws Exception {
        // Notice 981101 has termination 981101 and yields 1; notice 981102 has none and yields 0.
        assertEquals(1, RhTestData.run(new ServiceEmissaoAvisoTrabalhado(), ServiceEmissaoAvisoTrabalhado.VERIFICAR_EDICAO_AVISO,
                "vo", RhTestData.carregar(EmissaoAvisoTrabalhado.class, 981101L)));
        assertEquals(0, RhTestData.run(new ServiceEmissaoAvisoTrabalhado(), ServiceEmissaoAvisoTrabalhado.VERIFICAR_EDICAO_AVISO,
                "vo", RhTestData.carregar(EmissaoAvisoTrabalhado.class, 981102L)));
    }

    @Test
    void deletesTheNoticeWithItsPreEvents() throws Exception {
        EmissaoAvisoTrabalhado aviso = RhTestData.carregar(EmissaoAvisoTrabalhado.class, 981102L);
        // The pre-event list is set on the loaded notice before the job runs, so the job receives
        // pre-event 981101 as part of the notice passed under "emissao".
        aviso.setPreEventosEsocial(Arrays.asList(RhTestData.carregar(EsocPreEvento.class, 981101L)));
        RhTestData.run(new ServiceEmissaoAvisoTrabalhado(), ServiceEmissaoAvisoTrabalhado.EXCLUIR_EVENTO_EMISSAO_AVISO, "emissao", aviso);
        // Both rows must be gone afterwards: the pre-event by its id and the notice by its id.
        assertTrue(RhTestData.consultar("select id_esoc_pre_evento from esoc_pre_evento where id_esoc_pre_evento = 981101").isEmpty());
        assertTrue(RhTestData.consultar("select id_colaborador from emissao_aviso_trabalhado where id_emissao_aviso_trabalhado = 981102").isEmpty());
    }
}
