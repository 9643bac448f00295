/*
 * Runs ServiceESocialAux jobs against worker 994001 and movement 994101 from
 * ServiceControleBancoHorasTest, together with the rows of ServiceESocialAuxTest and
 * ServiceEsocEventosTest, a rescission, and the S-1010/S-1020 records, events, lot, payroll event
 * and pre-events of SETUP. run passes a job name and attribute pairs to
 * ServiceEsocEventosTest.run, and count reads a single count(*) through
 * ServiceESocialAuxTest.consultar. preEvento and evento build detached objects that carry only an
 * id, the VERSAO update time and a few fields. Setup clears first and then loads rows in
 * dependency order, and cleanup removes them in the reverse order.
 */
package selverio.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ESocS1020;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocLoteEventos;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.Evento;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.impl.esocial.controlebancohoras.ServiceControleBancoHorasTest;
import selverio.start.MentorStart;

/**
 * ServiceESocialAux's look-ups of the S-1200/S-1210 of a payroll movement or rescission, the
 * worker's labour movements, and its removals of unsent records, test-base events and lot links,
 * on the worker and movement of ServiceControleBancoHorasTest and the rows stored here.
 */
public class ServiceESocialAuxMovimentosTest {

    /**
     * Shared start of a pre-event insert: id, update time, evento_prod_restrita_producao, company
     * and event type. Each use appends its own link columns and the matching values.
     */
    private static final String PRE = "insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, evento_prod_restrita_producao, id_empresa, id_tipo_evento_esocial, ";

    /**
     * Events 994501 and 994502 start with statuses 201 and 202. Pre-event 994501 ties event 994501
     * to the worker, and pre-event 994503 ties payroll event type 994501 to itself.
     */
    private static final String[] SETUP = {
        "insert into esoc_s1010 (id_esoc_s1010, id_colaborador) values (994501, 994001)",
        "insert into esoc_item_s1010 (id_esoc_item_s1010, id_movimento_folha, id_esoc_s1010) values (994501, 994101, 994501)",
        "insert into esoc_s1020 (id_esoc_s1020, id_colaborador) values (994501, 994001)",
        "insert into esoc_item_s1020 (id_esoc_item_s1020, id_movimento_folha, id_rescisao, id_esoc_s1020) values (994501, 994101, null, 994501)",
        "insert into esoc_evento (id_esoc_evento, data_atualizacao, status) values (994501, '2024-01-01 00:00:00', 201)",
        "insert into esoc_evento (id_esoc_evento, data_atualizacao, status) values (994502, '2024-01-01 00:00:00', 202)",
        PRE + "id_esoc_evento, id_colaborador) values (994501, '2024-01-01 00:00:00', 1, 993001, 26, 994501, 994001)",
        "insert into esoc_lote_eventos (id_esoc_lote_eventos) values (994501)",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (994501, 994501, '2024-01-01 00:00:00', current_date, 'RUBRICA NAO ENVIADA', 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento) values (994501, 1, 994501)",
        PRE + "id_tipo_calculo) values (994503, '2024-01-01 00:00:00', 1, 993001, 3, 994501)"
    };

    /**
     * Also covers ids that the tests insert themselves: pre-events up to 994504, the second S-1020
     * item, the rescission and the tax-allocation record. Events are detached from lot 994501
     * before the lot is deleted, because they point to it.
     */
    private static final String[] CLEANUP = {
        "delete from esoc_pre_evento where id_esoc_pre_evento between 994501 and 994504",
        "delete from esoc_item_s1020 where id_esoc_s1020 = 994501",
        "delete from esoc_s1020 where id_esoc_s1020 = 994501",
        "delete from esoc_item_s1010 where id_esoc_s1010 = 994501",
        "delete from esoc_s1010 where id_esoc_s1010 = 994501",
        "delete from recisao where id_recisao = 994501",
        "update esoc_evento set id_esoc_lote_eventos = null where id_esoc_lote_eventos = 994501",
        "delete from esoc_evento where id_esoc_evento in (994501, 994502)",
        "delete from esoc_lote_eventos where id_esoc_lote_eventos = 994501",
        "delete from esoc_cadast_lotacao_tribut where id_esoc_cadast_lotacao_tribut = 994501",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 994501",
        "delete from evento where id_evento = 994501"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // remove runs first, so a run that stopped midway does not block the inserts.
        remove();
        // The shared rows load before this file's SETUP, whose rows refer to worker 994001,
        // movement 994101 and company 993001.
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceSaneamentoColaboradorEsocialTest.linha("recisao", "id_recisao,id_colaborador,id_empresa", "994501, 994001, 993001"));
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // This file's rows go first, so the shared rows they reference can be removed afterwards.
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
    }

    private static Object run(String job, Object... atributos) throws Exception {
        return ServiceEsocEventosTest.run(new ServiceESocialAux(), job, atributos);
    }

    private static long count(String sql) throws Exception {
        // The extra constant column keeps each result row an Object[], so get(0)[0] is the count.
        return ((Number) ServiceESocialAuxTest.consultar("select count(*), 0 from " + sql).get(0)[0]).longValue();
    }

    @Test
    void retificacoesFindTheS1200AndS1210OfTheMovementAndTheRescission() throws Exception {
        // Adds a second S-1020 item and a pre-event tied to rescission 994501, so the
        // rescission-based look-ups have rows to find.
        ServiceESocialAuxTest.sql("insert into esoc_item_s1020 (id_esoc_item_s1020, id_rescisao, id_esoc_s1020) values (994502, 994501, 994501)",
                PRE + "id_esoc_evento, id_recisao) values (994502, '2024-01-01 00:00:00', 1, 993001, 26, 994502, 994501)");
        MovimentoFolha mov = new MovimentoFolha();
        mov.setIdentificador(994101L);
        mov.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        Recisao rec = new Recisao();
        rec.setIdentificador(994501L);
        rec.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        // All four look-ups return record 994501: the S-1010 and S-1020 by movement, and the
        // S-1020 by rescission through two jobs, the last one under the attribute "vo".
        assertEquals(994501L, ((EsocS1010) run(ServiceESocialAux.RETIFICAR_EVENTO_1200, "mov", mov)).getIdentificador());
        assertEquals(994501L, ((ESocS1020) run(ServiceESocialAux.RETIFICAR_EVENTO_1210, "mov", mov)).getIdentificador());
        assertEquals(994501L, ((ESocS1020) run(ServiceESocialAux.RETIFICAR_EVENTO_1210_RECISAO, "recisao", rec)).getIdentificador());
        assertEquals(994501L, ((ESocS1020) run(ServiceESocialAux.FIND_1210_DESLISGAMENTO, "vo", rec)).getIdentificador());
        rec.setIdentificador(994502L);
        // Rescission 994502 has no rows, so the look-up returns null.
        assertNull(run(ServiceESocialAux.FIND_1210_DESLISGAMENTO, "vo", rec));

        // The worker's own and his rescission's receipted production events; not the test one.
        ServiceESocialAuxTest.sql("update esoc_evento set status = 201 where id_esoc_evento = 994002");
        Colaborador c = new Colaborador();
        c.setIdentificador(994001L);
        c.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        TreeSet<Long> ids = new TreeSet<>();
        for (Object e : (List) run(ServiceESocialAux.FIND_BUSCAR_MOV_TRABALHISTAS, "colaborador", c)) {
            ids.add(((EsocPreEvento) e).getIdentificador());
        }
        // A TreeSet makes the check ignore the order of the results; the expected pre-events are
        // 994501, the worker's, and 994502, the rescission's.
        assertEquals(new TreeSet<>(Arrays.asList(994501L, 994502L)), ids);
    }

    @Test
    void excluirNaoEnviadosRemoveTheRecordsWithTheirPreEvents() throws Exception {
        // The establishment and the pre-event, both id 993001, come from ServiceESocialAuxTest and
        // are linked in both directions before the job removes them.
        EsocCadastroEstabelcimento est = ServiceESocialAuxTest.estabelecimento();
        EsocPreEvento pre = ServiceESocialAuxTest.preEventoAutorizado();
        pre.setEstabelecimento(est);
        est.getPreEventosEsocial().add(pre);
        run(ServiceESocialAux.EXCLUIR_ESTABELECIMENTO_NAO_ENVIADO, "vo", est);
        assertEquals(0, count("esoc_cadastro_estabelcimen where id_esoc_cadastro_estabelcimen = 993001"));
        assertEquals(0, count("esoc_pre_evento where id_esoc_pre_evento = 993001"));

        // Inserts tax-allocation record 994501 and pre-event 994504 pointing to it. The detached
        // record passed next lists only that pre-event.
        ServiceESocialAuxTest.sql(ServiceSaneamentoColaboradorEsocialTest.linha("esoc_cadast_lotacao_tribut", "id_esoc_cadast_lotacao_tribut,data_atualizacao", "994501, '2024-01-01 00:00:00'"),
                PRE + "id_lotacao_trbutaria) values (994504, '2024-01-01 00:00:00', 1, 993001, 3, 994501)");
        EsocCadastroLotacaoTributaria lot = new EsocCadastroLotacaoTributaria();
        lot.setIdentificador(994501L);
        lot.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        lot.setPreEventosEsocial(new ArrayList<>(Arrays.asList(preEvento(994504L))));
        run(ServiceESocialAux.EXCLUIR_LOTACAO_NAO_ENVIADO, "vo", lot);
        assertEquals(0, count("esoc_cadast_lotacao_tribut where id_esoc_cadast_lotacao_tribut = 994501"));
        assertEquals(0, count("esoc_pre_evento where id_esoc_pre_evento = 994504"));

        Evento evt = new Evento();
        evt.setIdentificador(994501L);
        evt.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        evt.setCodigo(994501L);
        evt.setDescricao("RUBRICA NAO ENVIADA");
        evt.setTipoEvento((short) 0);
        evt.setDataCadastro(new java.util.Date());
        evt.setValorReferenciaPadrao(0.0);
        TipoCalculoEvento tipo = new TipoCalculoEvento();
        tipo.setIdentificador(994501L);
        tipo.setEvento(evt);
        tipo.setPreEventosEsocial(new ArrayList<>(Arrays.asList(preEvento(994503L))));
        // The event, its calculation type and that type's pre-event are linked in the object
        // graph, so one job call reaches all three rows checked below.
        evt.setTipoCalculoEvento(new ArrayList<>(Arrays.asList(tipo)));
        run(ServiceESocialAux.EXCLUIR_RUBRICA_NAO_ENVIADO, "vo", evt);
        assertEquals(0, count("evento where id_evento = 994501"));
        assertEquals(0, count("tipo_calculo_evento where id_tipo_calculo_evento = 994501"));
        assertEquals(0, count("esoc_pre_evento where id_esoc_pre_evento = 994503"));
    }

    private static EsocPreEvento preEvento(Long id) {
        EsocPreEvento p = new EsocPreEvento();
        p.setIdentificador(id);
        p.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        return p;
    }

    @Test
    void baseTesteAndLotLinksAreUndone() throws Exception {
        // Events not yet sent (status 0) leave the lot; the others stay in it.
        ServiceESocialAuxTest.sql("update esoc_evento set id_esoc_lote_eventos = 994501, nr_seq_evt_lote = 2 where id_esoc_evento in (994501, 994502)",
                "update esoc_evento set status = 0 where id_esoc_evento = 994502");
        EsocLoteEventos lote = new EsocLoteEventos();
        lote.setIdentificador(994501L);
        // The detached lot lists both events with the statuses just written, 201 and 0; the lot
        // returned by the job keeps only 994501.
        lote.setEventos(new ArrayList<>(Arrays.asList(evento(994501L, 201L, lote), evento(994502L, 0L, lote))));
        EsocLoteEventos salvo = (EsocLoteEventos) run(ServiceESocialAux.DESVINCULAR_EVENTOS_ESOCIAL, "vo", lote);
        assertEquals(1, salvo.getEventos().size());
        assertEquals(994501L, salvo.getEventos().get(0).getIdentificador());
        List<Object[]> rows = ServiceESocialAuxTest.consultar("select id_esoc_lote_eventos, nr_seq_evt_lote from esoc_evento where id_esoc_evento in (994501, 994502) order by id_esoc_evento");
        assertEquals(994501L, ((Number) rows.get(0)[0]).longValue());
        // Event 994502 loses both its lot and its sequence number.
        assertTrue(rows.get(1)[0] == null && rows.get(1)[1] == null);

        // Test-environment events (994002) lose their pre-event and are deleted; production ones stay.
        run(ServiceESocialAux.EXCLUIR_BASE_TESTE_E_SOCIAL);
        // Pre-event 994002 still exists, but its event link is now null.
        assertNull(ServiceESocialAuxTest.consultar("select id_esoc_evento, 0 from esoc_pre_evento where id_esoc_pre_evento = 994002").get(0)[0]);
        assertEquals(0, count("esoc_evento where id_esoc_evento = 994002"));
        assertEquals(1, count("esoc_evento where id_esoc_evento = 994001"));
    }

    private static EsocEvento evento(Long id, Long status, EsocLoteEventos lote) {
        EsocEvento e = new EsocEvento();
        e.setIdentificador(id);
        e.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        e.setStatus(status);
        e.setEsocLoteEventos(lote);
        // Sequence number 2 matches the value written by the update in
        // baseTesteAndLotLinksAreUndone.
        e.setNrSeqEvtLote(2);
        return e;
    }
}
