/*
 * Integration tests run single-record eSocial jobs of several services and the receipt migration,
 * checking the stored pre-events or the returned lists. The fixture stacks on
 * ServiceESocialAuxTest's employer rows. store clears this class's rows first, because they
 * reference company 993001 and endereco 993001, then clears and rebuilds the shared rows, and only
 * then inserts SETUP here. remove clears in the same order. run builds a request from name/value
 * pairs, always adds the shared company, and calls execute. The static helpers shape ids, pair
 * checks and summed values for the assertions.
 */
package selverio.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ConvocacaoContratoIntermitente;
import selverio.model.vo.EsocAquisicaoProducaoRural;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocInsercaoRecibo;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocReaberturaEventos;
import selverio.model.vo.EsocTabelaProcessoOrigem;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemEsocInsercaoRecibo;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.SuspensaoFerias;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.esocial.aquisicaoprodutorural.ServiceEsocAquisicaoProducaoRural;
import selverio.service.impl.esocial.contratointermitente.ServiceConvocacaoContratoInterminente;
import selverio.service.impl.esocial.migracaorecibo.ServiceEsocMigracaoRecibo;
import selverio.service.impl.esocial.processorubrica.ServiceEsocTabelaProcessoOrigem;
import selverio.service.impl.esocial.reaberturaeventos.ServiceEsocReaberturaEventos;
import selverio.service.impl.esocial.suspensaoferias.ServiceSuspensaoFerias;
import selverio.start.MentorStart;

/**
 * The eSocial events of one record each (S-1010 of a process table, S-1298, S-2230 vacation
 * suspension, S-2260, S-1250) and the receipt migration, through the services' execute, on the
 * employer of ServiceESocialAuxTest and a worker of company 993001 stored here.
 */
public class ServiceEsocEventosTest {

    /**
     * The prefixes are completed with value tuples in SETUP. An item's columns are id, value, its
     * call, and the worker's event.
     */
    private static final String ITEM = "insert into item_convoc_cont_intermit (id_item_convoc_cont_intermit, valor, id_convocac_contrato_intermit, id_evento_colaborador) values ";
    private static final String CONVOCACAO = "insert into convocac_contrato_intermit (id_convocac_contrato_intermit, data_pagamento, pagamento_apos_convocacao, id_colaborador) values ";

    /**
     * Worked data for the call sums: calls 994001 and 994002 are flagged paid after the call, and
     * 994003 is not. Item values are 100 (call 994001, event 994001), 50.5 (call 994002, event
     * 994001), 30 (call 994002, event 994002) and 999 (call 994003, event 994001). Esoc events
     * 994001 and 994002 have status 401 and no receipt; their type 26 pre-events sit in
     * environments 1 and 2. Receipt insertion 994001 has one item for event 994001.
     */
    public static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao, email_principal) values (994001, current_timestamp, 'ana@empresa.com.br')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (994001, 1, current_date, 0, 'ANA INTERMITENTE', 994001, 993001)",
        "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values (994001, '994', current_date, 0, 'GERAL', 993001)",
        "insert into tipo_colaborador (id_tipo_colaborador, descricao) values (994001, 'EMPREGADO')",
        "insert into tipo_salario (id_tipo_salario, codigo, descricao) values (994001, 'Q', 'QUINZENALISTA')",
        "insert into colaborador (id_colaborador, alvara_judicial, data_atualizacao, sexo, valor_ticket, id_centro_custo, id_tipo_colaborador, id_tipo_salario, id_pessoa, id_empresa, numero_registro, ativo, data_admissao) "
            + "values (994001, 0, '2024-01-01 00:00:00', 0, 0, 994001, 994001, 994001, 994001, 993001, '994001', 1, '2024-01-02')",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (994001, 1)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (994002, 1)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (994001, 0, 0, 994001, 994001)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (994002, 0, 0, 994001, 994002)",
        CONVOCACAO + "(994001, '2024-05-10', 1, 994001)",
        CONVOCACAO + "(994002, '2024-05-20', 1, 994001)",
        CONVOCACAO + "(994003, '2024-05-15', 0, 994001)",
        ITEM + "(994001, 100, 994001, 994001)",
        ITEM + "(994002, 50.5, 994002, 994001)",
        ITEM + "(994003, 30, 994002, 994002)",
        ITEM + "(994004, 999, 994003, 994001)",
        "insert into esoc_tabela_processo_origem (id_esoc_tabela_processo_origem, data_atualizacao, id_tipo_calculo_evento) values (994001, '2024-01-01 00:00:00', 994001)",
        "insert into esoc_reabertura_eventos (id_esoc_reabertura_eventos, periodo) values (994001, '2024-05-01')",
        "insert into suspensao_ferias (id_suspensao_ferias, data_atualizacao, data_suspensao, data_fim_suspensao, id_empresa) values (994001, '2024-01-01 00:00:00', '2024-05-10', '2024-05-20', 993001)",
        "insert into esoc_aquisic_producao_rural (id_esoc_aquisic_producao_rural, periodo_referencia) values (994001, '2024-05-01')",
        "insert into esoc_evento (id_esoc_evento, data_atualizacao, status) values (994001, '2024-01-01 00:00:00', 401)",
        "insert into esoc_evento (id_esoc_evento, data_atualizacao, status) values (994002, '2024-01-01 00:00:00', 401)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, evento_prod_restrita_producao, id_empresa, id_tipo_evento_esocial, id_esoc_evento) values (994001, 1, 993001, 26, 994001)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, evento_prod_restrita_producao, id_empresa, id_tipo_evento_esocial, id_esoc_evento) values (994002, 2, 993001, 26, 994002)",
        "insert into esoc_insercao_recibo (id_esoc_insercao_recibo) values (994001)",
        "insert into item_esoc_insercao_recibo (id_item_esoc_insercao_recibo, data_atualizacao, recibo, status, id_esoc_evento, id_esoc_insercao_recibo) values (994001, '2024-01-01 00:00:00', '1.1.0000000000000000994', 201, 994001, 994001)"
    };

    /**
     * Unlinks and deletes every pre-event of company 993001, including those the jobs stored
     * during the test, then deletes children before parents. It must run before the shared
     * CLEANUP, which deletes the company, the address and the person these rows point to.
     */
    public static final String[] CLEANUP = {
        "update esoc_pre_evento set id_evento_posterior = null, id_evento_anterior = null where id_empresa = 993001",
        "delete from esoc_pre_evento where id_empresa = 993001",
        "delete from item_esoc_insercao_recibo where id_item_esoc_insercao_recibo = 994001",
        "delete from esoc_insercao_recibo where id_esoc_insercao_recibo = 994001",
        "delete from esoc_evento where id_esoc_evento in (994001, 994002)",
        "delete from esoc_aquisic_producao_rural where id_esoc_aquisic_producao_rural = 994001",
        "delete from suspensao_ferias where id_suspensao_ferias = 994001",
        "delete from esoc_reabertura_eventos where id_esoc_reabertura_eventos = 994001",
        "delete from esoc_tabela_processo_origem where id_esoc_tabela_processo_origem = 994001",
        "delete from item_convoc_cont_intermit where id_item_convoc_cont_intermit between 994001 and 994004",
        "delete from convocac_contrato_intermit where id_convocac_contrato_intermit between 994001 and 994003",
        "delete from evento_colaborador where id_evento_colaborador in (994001, 994002)",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento in (994001, 994002)",
        "delete from colaborador where id_colaborador = 994001",
        "delete from tipo_salario where id_tipo_salario = 994001",
        "delete from tipo_colaborador where id_tipo_colaborador = 994001",
        "delete from centro_custo where id_centro_custo = 994001",
        "delete from pessoa where id_pessoa = 994001",
        "delete from complemento where id_complemento = 994001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Order matters: this class's rows go first because they reference the shared rows, and
        // the shared SETUP must exist before this SETUP's foreign keys.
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
     * atributos alternates String names and values. An odd count fails with
     * ArrayIndexOutOfBoundsException, and a non-String name fails with ClassCastException.
     */
    static Object run(CoreService service, String job, Object... atributos) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < atributos.length; i += 2) {
            r.setAttribute((String) atributos[i], atributos[i + 1]);
        }
        // Set after the pairs, so a caller-supplied "empresa" would be overwritten.
        r.setAttribute("empresa", ServiceESocialAuxTest.empresa());
        return service.execute(r, job);
    }

    /**
     * The pre-events the job stored for the record: environment, kind, event type, start of
     * validity, rectification flag and receipt rectified, test environment (2) first.
     */
    static List<Object[]> preEventos(String coluna, long id) throws Exception {
        // The column name is concatenated into the SQL text, so callers pass only fixed column
        // names. Index 6 is id_tipo_calculo. The id tiebreak keeps row order stable within one
        // environment.
        return ServiceESocialAuxTest.consultar("select evento_prod_restrita_producao, tipo_evento, id_tipo_evento_esocial, data_inicio_val, evento_retificacao, numero_recibo_retificado, id_tipo_calculo"
                + " from esoc_pre_evento where " + coluna + " = " + id + " order by evento_prod_restrita_producao desc, id_esoc_pre_evento");
    }

    /** Checks the test (2) and production (1) inclusions of the given type. */
    private static void assertPar(List<Object[]> rows, long tipo) {
        // Exactly one pair. Because of the descending order, environment 2 must be row 0 and
        // environment 1 row 1.
        assertEquals(2, rows.size());
        assertEquals(2, ((Number) rows.get(0)[0]).intValue());
        assertEquals(1, ((Number) rows.get(1)[0]).intValue());
        for (Object[] row : rows) {
            assertEquals(0, ((Number) row[1]).intValue());
            assertEquals(tipo, ((Number) row[2]).longValue());
        }
    }

    private static <T extends Object> T comId(T vo, Long id) throws Exception {
        // Reflection lets one helper set the id on any entity class. A class without a public
        // setIdentificador(Long) fails with NoSuchMethodException. The same object is returned so
        // the call can be nested in setters.
        vo.getClass().getMethod("setIdentificador", Long.class).invoke(vo, id);
        return vo;
    }

    @Test
    void tableReopeningAndRuralAcquisitionEventsArePairedInclusions() throws Exception {
        EsocTabelaProcessoOrigem origem = comId(new EsocTabelaProcessoOrigem(), 994001L);
        origem.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        origem.setTipoCalculoEvento(comId(new TipoCalculoEvento(), 994001L));
        // The job returns the given origin table instance itself.
        assertSame(origem, run(new ServiceEsocTabelaProcessoOrigem(), ServiceEsocTabelaProcessoOrigem.GERAR_EVENTO_ESOCIAL_TABELA_PROCESSO_ORIGEM,
                "vo", origem, "dataValidade", java.sql.Date.valueOf("2024-03-01")));
        List<Object[]> s1010 = preEventos("id_tabela_processo_origem", 994001);
        assertPar(s1010, 3);
        // Valid from the given date, carrying the calculation type of the origin table.
        assertEquals(java.sql.Date.valueOf("2024-03-01"), s1010.get(1)[3]);
        // Row 1 is production; column 6 carries calculation type 994001, taken from the origin
        // table.
        assertEquals(994001L, ((Number) s1010.get(1)[6]).longValue());

        EsocReaberturaEventos reabertura = comId(new EsocReaberturaEventos(), 994001L);
        // The reopening needs only the record's id to produce its pair of type 32.
        run(new ServiceEsocReaberturaEventos(), ServiceEsocReaberturaEventos.GERAR_EVENTO_REABERTURA_ESOC, "vo", reabertura);
        assertPar(preEventos("id_reabertura_eventos", 994001), 32);

        EsocAquisicaoProducaoRural aquisicao = comId(new EsocAquisicaoProducaoRural(), 994001L);
        aquisicao.setPeriodoReferencia(java.sql.Date.valueOf("2024-05-01"));
        run(new ServiceEsocAquisicaoProducaoRural(), ServiceEsocAquisicaoProducaoRural.GERAR_EVENTO_AQUISICAO_PROD_RURAL, "vo", aquisicao);
        List<Object[]> s1250 = preEventos("id_aquisicao_producao_rural", 994001);
        assertPar(s1250, 28);
        // The test-environment row starts its validity at the period of reference and is not a
        // rectification (0).
        assertEquals(java.sql.Date.valueOf("2024-05-01"), s1250.get(0)[3]);
        assertEquals(0, ((Number) s1250.get(0)[4]).intValue());
    }

    @Test
    void ruralNotesSearchesFindNoNotesOfACompanyWithout() throws Exception {
        ServiceEsocAquisicaoProducaoRural s = new ServiceEsocAquisicaoProducaoRural();
        for (String job : new String[]{ServiceEsocAquisicaoProducaoRural.BUSCAR_NOTAS_PRODUTOR_RURAL,
            ServiceEsocAquisicaoProducaoRural.BUSCAR_NOTAS_PRODUTOR_RURAL_PROPRIA, ServiceEsocAquisicaoProducaoRural.BUSCAR_NOTAS_PRODUTOR_RURAL_PROPRIA_REINF}) {
            // Company 993001 has no notes in this fixture, so each of the three searches must
            // return an empty list. The job name is passed as the failure message.
            assertTrue(((List) run(s, job, "periodoInicial", java.sql.Date.valueOf("2024-05-01"), "periodoFinal", java.sql.Date.valueOf("2024-05-31"))).isEmpty(), job);
        }
    }

    @Test
    void vacationSuspensionRectifiesTheVacationsReceiptOrClosesOnItsEnd() throws Exception {
        // Id 17 is the same type id the suspension pre-events are expected to carry below; the
        // vacation's production pre-event holds a receipt, but no test-environment one exists.
        TipoEventoEsocial s2230 = comId(new TipoEventoEsocial(), 17L);
        EsocEvento evento = new EsocEvento();
        evento.setNrRecibo("1.1.0000000000000002230");
        EsocPreEvento ferias2230 = new EsocPreEvento();
        ferias2230.setEmpresa(ServiceESocialAuxTest.empresa());
        ferias2230.setTipoEventoEsocial(s2230);
        ferias2230.setEventoProdRestritaProducao((short) 1);
        ferias2230.setEsocEvento(evento);
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setPreEventosEsocial(new ArrayList<>(List.of(ferias2230)));
        SuspensaoFerias vo = comId(new SuspensaoFerias(), 994001L);
        vo.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        vo.setDataSuspensao(java.sql.Date.valueOf("2024-05-10"));
        vo.setDataFimSuspensao(java.sql.Date.valueOf("2024-05-20"));
        vo.setFerias(ferias);
        // tipo 0 generates the start of the suspension; the second run, with tipo 1, generates its
        // end.
        run(new ServiceSuspensaoFerias(), ServiceSuspensaoFerias.GERAR_EVENTO_INICIO_SUSPENSAO_FERIAS, "vo", vo, "tipo", (short) 0);
        List<Object[]> inicio = preEventos("id_suspensao_ferias", 994001);
        assertPar(inicio, 17);
        // The start rectifies the vacation's S-2230 of its environment; the test one has none.
        assertEquals("ERRO", inicio.get(0)[5]);
        assertEquals("1.1.0000000000000002230", inicio.get(1)[5]);
        // The production row is a rectification (1) of the vacation's receipt, valid from the
        // suspension date.
        assertEquals(1, ((Number) inicio.get(1)[4]).intValue());
        assertEquals(java.sql.Date.valueOf("2024-05-10"), inicio.get(1)[3]);

        // Removes the start rows, so that the next query sees only the end rows.
        ServiceESocialAuxTest.sql("delete from esoc_pre_evento where id_suspensao_ferias = 994001");
        run(new ServiceSuspensaoFerias(), ServiceSuspensaoFerias.GERAR_EVENTO_INICIO_SUSPENSAO_FERIAS, "vo", vo, "tipo", (short) 1);
        List<Object[]> fim = preEventos("id_suspensao_ferias", 994001);
        // The end row is valid from the end of the suspension, is not a rectification, and carries
        // no rectified receipt.
        assertEquals(java.sql.Date.valueOf("2024-05-20"), fim.get(1)[3]);
        assertEquals(0, ((Number) fim.get(1)[4]).intValue());
        assertEquals(null, fim.get(1)[5]);
    }

    private static Colaborador colaborador() throws Exception {
        // Only the id and version of stored worker 994001 are needed by the call searches.
        Colaborador c = comId(new Colaborador(), 994001L);
        c.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        return c;
    }

    /** ID_EVENTO (calculation type id) to the summed VALOR. */
    private static HashMap<Long, Double> valores(Object lista) {
        // Each result entry is a map holding "ID_EVENTO" (a TipoCalculoEvento) and "VALOR" (a
        // Double). A repeated event id would overwrite the earlier entry, so the size checks also
        // prove there is one entry per event.
        HashMap<Long, Double> h = new HashMap<>();
        for (Object o : (List) lista) {
            HashMap m = (HashMap) o;
            h.put(((TipoCalculoEvento) m.get("ID_EVENTO")).getIdentificador(), (Double) m.get("VALOR"));
        }
        return h;
    }

    @Test
    void intermittentCallsAreSentAndTheirPaidItemsSummedPerEvent() throws Exception {
        ConvocacaoContratoIntermitente vo = comId(new ConvocacaoContratoIntermitente(), 994001L);
        ServiceConvocacaoContratoInterminente s = new ServiceConvocacaoContratoInterminente();
        run(s, ServiceConvocacaoContratoInterminente.GERAR_EVENTO_CONVOCACAO_CONTRATO_INTERMITENTE, "vo", vo);
        // The call is sent as a pair of type 23, found through id_convocacao.
        assertPar(preEventos("id_convocacao", 994001), 23);

        // Calls paid after the call (not 994003) inside the payroll's period, summed per event.
        AberturaPeriodo periodo = new AberturaPeriodo();
        periodo.setDataInicio(java.sql.Date.valueOf("2024-05-01"));
        periodo.setDataFinal(java.sql.Date.valueOf("2024-05-31"));
        MovimentoFolha mov = new MovimentoFolha();
        mov.setColaborador(colaborador());
        mov.setAberturaPeriodo(periodo);
        // Over the whole month, calls 994001 and 994002 count: event 994001 sums 100 + 50.5 =
        // 150.5, and event 994002 gets 30. Call 994003's 999 is left out because it is not paid
        // after the call.
        HashMap<Long, Double> folha = valores(run(s, ServiceConvocacaoContratoInterminente.BUSCAR_VALORES_CONTRATO, "vo", mov));
        assertEquals(2, folha.size());
        assertEquals(150.5, folha.get(994001L));
        assertEquals(30.0, folha.get(994002L));

        // The rescission window ends before call 994002's payment date. Call 994003 falls inside
        // the window but is not paid after the call, so only call 994001's 100 remains.
        HashMap<Long, Double> rescisao = valores(run(s, ServiceConvocacaoContratoInterminente.BUSCAR_VALORES_CONTRATO_RECISAO, "colaborador", colaborador(),
                "dataInicio", java.sql.Date.valueOf("2024-05-01"), "dataFinal", java.sql.Date.valueOf("2024-05-15")));
        assertEquals(1, rescisao.size());
        assertEquals(100.0, rescisao.get(994001L));
    }

    @Test
    void receiptsTypedInAreSetOnTheRejectedProductionEventsAndUndone() throws Exception {
        GrupoEmpresa g = ServiceESocialAuxTest.empresa().getGrupoEmpresa();
        ServiceEsocMigracaoRecibo s = new ServiceEsocMigracaoRecibo();
        // Searches group 993001 for type 26 events still without a receipt; only production event
        // 994001 qualifies.
        List sem = (List) run(s, ServiceEsocMigracaoRecibo.BUSCAR_EVENTOS_SEM_RECIBO, "grupoEmpresa", g, "tipoEvento", comId(new TipoEventoEsocial(), 26L));
        // Only the production event (994002 is of the test environment).
        assertEquals(1, sem.size());
        EsocEvento evento = (EsocEvento) sem.get(0);
        assertEquals(994001L, evento.getIdentificador());

        EsocInsercaoRecibo vo = comId(new EsocInsercaoRecibo(), 994001L);
        ItemEsocInsercaoRecibo item = comId(new ItemEsocInsercaoRecibo(), 994001L);
        item.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        item.setRecibo("1.1.0000000000000000994");
        item.setStatus(201L);
        item.setEsocEvento(evento);
        item.setEsocInsercaoRecibo(vo);
        vo.setItens(new ArrayList<>(List.of(item)));
        // Copies the item's receipt and status onto event 994001 and marks the receipt as typed in
        // manually (1). After that, the search finds nothing.
        run(s, ServiceEsocMigracaoRecibo.SETAR_RECIBOS_EVENTOS, "vo", vo);
        String sql = "select nr_recibo, status, informar_recibo_manual from esoc_evento where id_esoc_evento = 994001";
        Object[] gravado = ServiceESocialAuxTest.consultar(sql).get(0);
        assertEquals("1.1.0000000000000000994", gravado[0]);
        assertEquals(201, ((Number) gravado[1]).intValue());
        assertEquals(1, ((Number) gravado[2]).intValue());
        assertTrue(((List) run(s, ServiceEsocMigracaoRecibo.BUSCAR_EVENTOS_SEM_RECIBO, "grupoEmpresa", g, "tipoEvento", comId(new TipoEventoEsocial(), 26L))).isEmpty());

        // The item gets event 994001 as it is now stored, after SETAR_RECIBOS_EVENTOS changed that
        // row.
        item.setEsocEvento(selverio.service.impl.rh.RhTestData.carregar(EsocEvento.class, 994001L));
        // Undoing clears the receipt, restores status 401 and the manual flag 0, and deletes
        // insertion record 994001.
        run(s, ServiceEsocMigracaoRecibo.EXCLUIR_RECIBOS_ESOCIAL, "vo", vo);
        Object[] desfeito = ServiceESocialAuxTest.consultar(sql).get(0);
        assertEquals(null, desfeito[0]);
        assertEquals(401, ((Number) desfeito[1]).intValue());
        assertEquals(0, ((Number) desfeito[2]).intValue());
        // The constant second column makes the row an Object[]. An empty list proves the insertion
        // record was removed.
        assertTrue(ServiceESocialAuxTest.consultar("select id_esoc_insercao_recibo, 0 from esoc_insercao_recibo where id_esoc_insercao_recibo = 994001").isEmpty());
    }
}
