package selverio.service.impl.esocial.fechamentofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.TipoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.service.impl.esocial.ServiceESocialAuxTest;
import selverio.start.MentorStart;

/**
 * The exclusion (S-3000) of a payroll closing's S-1200 events, through the service's execute, on
 * the employer and the receipted event stored by ServiceESocialAuxTest's rows.
 */
public class ServiceEsocFechamentoFolhaTest {

    private static final String[] SETUP = {
        "update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (25, 'S-3000', 'EXCLUSAO DE EVENTOS') matching (id_tipo_evento_esocial)",
        "update or insert into tipo_evento_esocial (id_tipo_evento_esocial, codigo, descricao) values (26, 'S-1200', 'REMUNERACAO') matching (id_tipo_evento_esocial)",
        "insert into esoc_fechamento_folha (id_esoc_fechamento_folha, data_atualizacao, gerar_eventos1200, periodo_apuracao, id_grupo_empresa) values (993301, '2024-01-01 00:00:00', 1, '2024-05-01', 993001)",
        "insert into esoc_s1010 (id_esoc_s1010, data_atualizacao, id_esoc_fechamento_folha) values (993301, '2024-01-01 00:00:00', 993301)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, evento_prod_restrita_producao, tipo_evento, id_empresa, id_tipo_evento_esocial, id_esoc_evento, id_esoc_s1200, id_estabelecimento) "
                + "values (993301, '2024-01-01 00:00:00', 1, 0, 993001, 26, 993001, 993301, 993001)"
    };

    private static final String[] CLEANUP = {
        "update esoc_pre_evento set id_evento_posterior = null, id_evento_anterior = null where id_empresa = 993001",
        "delete from esoc_pre_evento where id_empresa = 993001",
        "delete from exclusao_eventos_esocial where id_empresa = 993001",
        "delete from esoc_s1010 where id_esoc_s1010 = 993301",
        "delete from esoc_fechamento_folha where id_esoc_fechamento_folha = 993301"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    /**
     * The closing as the caller loads it: one S-1200 whose production pre-event was accepted (201).
     */
    private static EsocFechamentoFolha fechamento(long status) {
        EsocFechamentoFolha f = new EsocFechamentoFolha();
        f.setIdentificador(993301L);
        f.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        f.setPeriodoApuracao(java.sql.Date.valueOf("2024-05-01"));
        EsocS1010 s1200 = new EsocS1010();
        s1200.setIdentificador(993301L);
        s1200.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        s1200.setEsocFechamentoFolha(f);
        TipoEventoEsocial tipo = new TipoEventoEsocial();
        tipo.setIdentificador(26L);
        EsocEvento evento = new EsocEvento();
        evento.setIdentificador(993001L);
        evento.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        evento.setNrRecibo("1.2.0000000000000000001");
        evento.setStatus(status);
        EsocPreEvento pre = new EsocPreEvento();
        pre.setIdentificador(993301L);
        pre.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        pre.setEventoProdRestritaProducao((short) 1);
        pre.setEmpresa(ServiceESocialAuxTest.empresa());
        pre.setTipoEventoEsocial(tipo);
        pre.setEsocEvento(evento);
        pre.setEsocS1200(s1200);
        evento.setPreEvento(pre);
        s1200.setPreEventosEsocial(new ArrayList<>(List.of(pre)));
        f.setEsocS1010(new ArrayList<>(List.of(s1200)));
        return f;
    }

    private static void gerarExclusao(EsocFechamentoFolha f) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", f);
        new ServiceEsocFechamentoFolha().execute(r, ServiceEsocFechamentoFolha.GERAR_EXCLUSAO_EVENTO_1200);
    }

    @Test
    void gerarExclusaoEvento1200ChainsAnS3000AfterTheAcceptedEvent() throws Exception {
        gerarExclusao(fechamento(201L));

        List<Object[]> exclusao = ServiceESocialAuxTest.consultar("select id_exclusao_eventos_esocial, numero_recibo, periodo_apuracao, id_esoc_evento_a_excluir, id_tipo_evento_esocial"
                + " from exclusao_eventos_esocial where id_empresa = 993001");
        assertEquals(1, exclusao.size());
        assertEquals("1.2.0000000000000000001", exclusao.get(0)[1]);
        assertEquals(java.sql.Date.valueOf("2024-05-01"), exclusao.get(0)[2]);
        assertEquals(993001L, ((Number) exclusao.get(0)[3]).longValue());
        assertEquals(26L, ((Number) exclusao.get(0)[4]).longValue());

        // One S-3000 inclusion in the excluded event's environment, after its pre-event.
        List<Object[]> s3000 = ServiceESocialAuxTest.consultar("select id_esoc_pre_evento, evento_prod_restrita_producao, tipo_evento, id_evento_anterior, id_exclusao_eventos"
                + " from esoc_pre_evento where id_tipo_evento_esocial = 25 and id_empresa = 993001");
        assertEquals(1, s3000.size());
        assertEquals(1, ((Number) s3000.get(0)[1]).intValue());
        assertEquals(0, ((Number) s3000.get(0)[2]).intValue());
        assertEquals(993301L, ((Number) s3000.get(0)[3]).longValue());
        assertEquals(((Number) exclusao.get(0)[0]).longValue(), ((Number) s3000.get(0)[4]).longValue());
        List<Object[]> anterior = ServiceESocialAuxTest.consultar("select id_evento_posterior, 0 from esoc_pre_evento where id_esoc_pre_evento = 993301");
        assertEquals(((Number) s3000.get(0)[0]).longValue(), ((Number) anterior.get(0)[0]).longValue());
    }

    @Test
    void aRejectedEventIsNotExcluded() throws Exception {
        gerarExclusao(fechamento(401L));
        assertTrue(ServiceESocialAuxTest.consultar("select id_exclusao_eventos_esocial, 0 from exclusao_eventos_esocial where id_empresa = 993001").isEmpty());
    }
}
