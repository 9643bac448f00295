/*
 * Exercises ServiceEsocFechamentoFolha's jobs on rows keyed by company 993001 and closing 993301.
 * Before each test this class's CLEANUP runs, then ServiceESocialAuxTest's CLEANUP and SETUP, then
 * this SETUP, all through ServiceESocialAuxTest.sql; after each test the two cleanups run in that
 * order. fechamento builds in memory the closing, S-1200 holder, pre-event and receipted event
 * that those rows describe. run, or a hand-built request, passes that closing as vo to execute.
 * The effects are then read back as Object[] rows with ServiceESocialAuxTest.consultar. The rubric
 * test adds fixtures from other test classes and removes them in its own finally block.
 */
package selverio.service.impl.esocial.fechamentofolha;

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

import selverio.model.vo.ESocS1020;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocItemS1010;
import selverio.model.vo.EsocFechamentoFolha;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocS1010;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Rubricas1200;
import selverio.model.vo.Rubricas1210;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.service.CoreRequestContext;
import selverio.service.impl.esocial.ServiceESocialAuxTest;
import selverio.service.impl.esocial.ServiceEsocEventosTest;
import selverio.service.impl.esocial.ServiceSaneamentoColaboradorEsocialTest;
import selverio.service.impl.esocial.controlebancohoras.ServiceControleBancoHorasTest;
import selverio.start.MentorStart;

/**
 * The exclusion (S-3000) of a payroll closing's S-1200 events, through the service's execute, on
 * the employer and the receipted event stored by ServiceESocialAuxTest's rows.
 */
public class ServiceEsocFechamentoFolhaTest {

    /**
     * Stores closing 993301 of group 993001, its esoc_s1010 row (which pre-event 993301 names as
     * id_esoc_s1200), an esoc_s1020 row and an item. The pre-event is a production one (1) of type
     * 26, tied to the aux fixture's event 993001. Parents are inserted before children.
     */
    private static final String[] SETUP = {
        "insert into esoc_fechamento_folha (id_esoc_fechamento_folha, data_atualizacao, gerar_eventos1200, periodo_apuracao, id_grupo_empresa) values (993301, '2024-01-01 00:00:00', 1, '2024-05-01', 993001)",
        "insert into esoc_s1010 (id_esoc_s1010, data_atualizacao, id_esoc_fechamento_folha) values (993301, '2024-01-01 00:00:00', 993301)",
        "insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, evento_prod_restrita_producao, tipo_evento, id_empresa, id_tipo_evento_esocial, id_esoc_evento, id_esoc_s1200, id_estabelecimento) "
                + "values (993301, '2024-01-01 00:00:00', 1, 0, 993001, 26, 993001, 993301, 993001)",
        "insert into esoc_s1020 (id_esoc_s1020, data_atualizacao, id_esoc_fechamento_folha) values (993301, '2024-01-01 00:00:00', 993301)",
        "insert into esoc_item_s1010 (id_esoc_item_s1010, data_atualizacao, id_esoc_s1010) values (993301, '2024-01-01 00:00:00', 993301)"
    };

    /**
     * Pre-events point at each other through id_evento_anterior and id_evento_posterior, so those
     * links are cleared before any pre-event is deleted. Deleting by company also removes the
     * pre-events and exclusion rows the service created during a test. Child rows then go before
     * the closing.
     */
    private static final String[] CLEANUP = {
        "update esoc_pre_evento set id_evento_posterior = null, id_evento_anterior = null where id_empresa = 993001",
        "delete from esoc_pre_evento where id_empresa = 993001",
        "delete from exclusao_eventos_esocial where id_empresa = 993001",
        "delete from esoc_item_s1010 where id_esoc_item_s1010 = 993301",
        "delete from esoc_s1010 where id_esoc_s1010 = 993301",
        "delete from esoc_s1020 where id_esoc_s1020 = 993301",
        "delete from esoc_fechamento_folha where id_esoc_fechamento_folha = 993301"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // This class's rows go first, since they reference the aux fixture's company and event.
        // The aux rows are then reset and stored again before this SETUP, which needs them in
        // place.
        ServiceESocialAuxTest.sql(CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.CLEANUP);
        ServiceESocialAuxTest.sql(ServiceESocialAuxTest.SETUP);
        ServiceESocialAuxTest.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Same order as before each test: rows that point at the aux fixture go before it.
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
        // An EsocS1010 holds the S-1200 here, matching esoc_s1010 row 993301 that the pre-event
        // names.
        EsocS1010 s1200 = new EsocS1010();
        s1200.setIdentificador(993301L);
        s1200.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        s1200.setEsocFechamentoFolha(f);
        TipoEventoEsocial tipo = new TipoEventoEsocial();
        tipo.setIdentificador(26L);
        EsocEvento evento = new EsocEvento();
        evento.setIdentificador(993001L);
        evento.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        // The exclusion row is expected to copy this receipt number.
        evento.setNrRecibo("1.2.0000000000000000001");
        // The status decides whether an exclusion is made: 201 everywhere except the rejected
        // case, which passes 401.
        evento.setStatus(status);
        EsocPreEvento pre = new EsocPreEvento();
        pre.setIdentificador(993301L);
        pre.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        pre.setEventoProdRestritaProducao((short) 1);
        pre.setEmpresa(ServiceESocialAuxTest.empresa());
        pre.setTipoEventoEsocial(tipo);
        pre.setEsocEvento(evento);
        pre.setEsocS1200(s1200);
        // Links are set in both directions, so closing, S-1200, pre-event and event can each be
        // reached from the others. The lists are ArrayLists, so they can be changed later.
        evento.setPreEvento(pre);
        s1200.setPreEventosEsocial(new ArrayList<>(List.of(pre)));
        f.setEsocS1010(new ArrayList<>(List.of(s1200)));
        return f;
    }

    private static void gerarExclusao(EsocFechamentoFolha f) throws Exception {
        run(ServiceEsocFechamentoFolha.GERAR_EXCLUSAO_EVENTO_1200, f);
    }

    private static Object run(String job, EsocFechamentoFolha f) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", f);
        // Every job run this way gets an empty folhasComplementares list beside the closing.
        r.setAttribute("folhasComplementares", new ArrayList<>());
        return new ServiceEsocFechamentoFolha().execute(r, job);
    }

    @Test
    void gerarExclusaoEvento1210TakesThePeriodFromTheS1210sClosing() throws Exception {
        // The accepted pre-event now hangs off the closing's S-1210 instead of its S-1200.
        EsocFechamentoFolha f = fechamento(201L);
        // The same pre-event object, with its event and status, is moved from the S-1200 to an
        // S-1210.
        EsocPreEvento pre = f.getEsocS1010().get(0).getPreEventosEsocial().get(0);
        ESocS1020 s1210 = new ESocS1020();
        s1210.setIdentificador(993301L);
        s1210.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        s1210.setEsocFechamento(f);
        s1210.setPreEventosEsocial(new ArrayList<>(List.of(pre)));
        // Dropping the S-1200 link leaves the S-1210's closing as the only path to the period.
        pre.setEsocS1200(null);
        pre.setEsocS1210(s1210);
        f.setEsocS1020(new ArrayList<>(List.of(s1210)));
        run(ServiceEsocFechamentoFolha.GERAR_EXCLUSAO_EVENTO_1210, f);
        List<Object[]> exclusao = ServiceESocialAuxTest.consultar("select periodo_apuracao, id_esoc_evento_a_excluir from exclusao_eventos_esocial where id_empresa = 993001");
        assertEquals(1, exclusao.size());
        assertEquals(java.sql.Date.valueOf("2024-05-01"), exclusao.get(0)[0]);
        assertEquals(993001L, ((Number) exclusao.get(0)[1]).longValue());
        // Expects one type-25 pre-event whose id_evento_anterior is the accepted pre-event 993301.
        assertEquals(1, ServiceESocialAuxTest.consultar("select id_esoc_pre_evento, 0 from esoc_pre_evento where id_tipo_evento_esocial = 25 and id_evento_anterior = 993301").size());
    }

    @Test
    void esocEventosEsocialFechamentoMakesThePairsOfS1200S1210AndS1280() throws Exception {
        EsocFechamentoFolha f = fechamento(201L);
        // Every pre-event list starts empty, so the rows counted below are only those the save
        // creates; the query also leaves out fixture pre-event 993301.
        f.getEsocS1010().get(0).setPreEventosEsocial(new ArrayList<>());
        ESocS1020 s1210 = new ESocS1020();
        s1210.setIdentificador(993301L);
        s1210.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        s1210.setPreEventosEsocial(new ArrayList<>());
        f.setEsocS1020(new ArrayList<>(List.of(s1210)));
        f.setPreEventosEsocial(new ArrayList<>());
        // With this flag on, the save is expected to add the type 30 pair tied to the closing.
        f.setGerarInformacoesComplementares((short) 1);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", f);
        r.setAttribute("empresa", ServiceESocialAuxTest.empresa());
        new ServiceEsocFechamentoFolha().execute(r, ServiceEsocFechamentoFolha.SALVAR_EVENTOS_ESOCIAL_FECHAMENTO);
        // One inclusion per environment for each, tied to its S-1200, S-1210 or the closing.
        List<Object[]> rows = ServiceESocialAuxTest.consultar("select id_tipo_evento_esocial, count(*) n, sum(evento_prod_restrita_producao) s, max(tipo_evento) t, max(coalesce(id_esoc_s1200, id_esoc_s1210, id_esoc_fechamento_folha)) o"
                + " from esoc_pre_evento where id_empresa = 993001 and id_esoc_pre_evento <> 993301 group by id_tipo_evento_esocial order by 1");
        // Types 26, 27 and 30 each need two rows whose evento_prod_restrita_producao sums to 3,
        // which fits one row of 1 and one of 2, and a max tipo_evento of 0. The S-1200, S-1210 and
        // closing all have id 993301, so the coalesced owner is 993301 whichever link a row holds;
        // this column cannot tell the links apart.
        assertEquals(3, rows.size());
        long[] tipos = {26, 27, 30};
        for (int i = 0; i < 3; i++) {
            assertEquals(tipos[i], ((Number) rows.get(i)[0]).longValue());
            assertEquals(2, ((Number) rows.get(i)[1]).intValue());
            assertEquals(3, ((Number) rows.get(i)[2]).intValue());
            assertEquals(0, ((Number) rows.get(i)[3]).intValue());
            assertEquals(993301L, ((Number) rows.get(i)[4]).longValue());
        }
    }

    @Test
    void theClosingIsSavedAndDeletedWithItsS1200() throws Exception {
        EsocFechamentoFolha f = fechamento(201L);
        // Only S-1200 generation is asked for: the S-1210 list is empty and the S-1200 carries no
        // pre-events.
        f.setGerarEventos1200((short) 1);
        f.setGerarEventos1210((short) 0);
        f.setGerarInformacoesComplementares((short) 1);
        f.setEsocS1020(new ArrayList<>());
        f.getEsocS1010().get(0).setPreEventosEsocial(new ArrayList<>());
        // The save returns the stored closing, which the exclusion later receives as vo.
        EsocFechamentoFolha salvo = (EsocFechamentoFolha) run(ServiceEsocFechamentoFolha.SALVAR_ESOC_FECHAMENTO_FOLHA, f);
        // The flag set above must reach the gerar_informacoes_complementar column.
        assertEquals(1, ((Number) ServiceESocialAuxTest.consultar("select gerar_informacoes_complementar, 0 from esoc_fechamento_folha where id_esoc_fechamento_folha = 993301").get(0)[0]).intValue());

        // The fixture's pre-event and S-1020 row still refer to the S-1200 and the closing, so
        // they are detached and deleted before the exclusion removes those rows.
        ServiceESocialAuxTest.sql("update esoc_pre_evento set id_esoc_s1200 = null where id_esoc_pre_evento = 993301",
                "delete from esoc_s1020 where id_esoc_s1020 = 993301");
        // Item 993301 matches SETUP's esoc_item_s1010 row; it is hung on the saved S-1200 and must
        // be deleted with it.
        EsocItemS1010 item = new EsocItemS1010();
        item.setIdentificador(993301L);
        item.setDataAtualizacao(ServiceESocialAuxTest.VERSAO);
        item.setS1010(salvo.getEsocS1010().get(0));
        salvo.getEsocS1010().get(0).setItensS1010(new ArrayList<>(List.of(item)));
        run(ServiceEsocFechamentoFolha.EXCLUSAO_FECHAMENTO_FOLHA_ESOC, salvo);
        assertTrue(ServiceESocialAuxTest.consultar("select id_esoc_fechamento_folha, 0 from esoc_fechamento_folha where id_esoc_fechamento_folha = 993301").isEmpty());
        assertTrue(ServiceESocialAuxTest.consultar("select id_esoc_s1010, 0 from esoc_s1010 where id_esoc_s1010 = 993301").isEmpty());
        assertTrue(ServiceESocialAuxTest.consultar("select id_esoc_item_s1010, 0 from esoc_item_s1010 where id_esoc_item_s1010 = 993301").isEmpty());
    }

    @Test
    void gerarExclusaoEvento1200ChainsAnS3000AfterTheAcceptedEvent() throws Exception {
        // Excluding the accepted pre-event must write one exclusao_eventos_esocial row. That row
        // carries the event's receipt, the closing's period, event 993001 and type 26.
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
        // The S-3000 matches the excluded pre-event's production flag (1), has tipo_evento 0, and
        // points back both to 993301 and to the exclusion row's id.
        assertEquals(1, s3000.size());
        assertEquals(1, ((Number) s3000.get(0)[1]).intValue());
        assertEquals(0, ((Number) s3000.get(0)[2]).intValue());
        assertEquals(993301L, ((Number) s3000.get(0)[3]).longValue());
        assertEquals(((Number) exclusao.get(0)[0]).longValue(), ((Number) s3000.get(0)[4]).longValue());
        // The link is two-way: the accepted pre-event's id_evento_posterior must name the new
        // S-3000, which is why CLEANUP clears these links first.
        List<Object[]> anterior = ServiceESocialAuxTest.consultar("select id_evento_posterior, 0 from esoc_pre_evento where id_esoc_pre_evento = 993301");
        assertEquals(((Number) s3000.get(0)[0]).longValue(), ((Number) anterior.get(0)[0]).longValue());
    }

    @Test
    void aRejectedEventIsNotExcluded() throws Exception {
        // Status 401 instead of 201 must leave no exclusion row for company 993001.
        gerarExclusao(fechamento(401L));
        assertTrue(ServiceESocialAuxTest.consultar("select id_exclusao_eventos_esocial, 0 from exclusao_eventos_esocial where id_empresa = 993001").isEmpty());
    }

    @Test
    void findMovimentosListTheUnsentPayrollsWithTheirRubricsAndBases() throws Exception {
        // One values tuple, id 993311 with code 11, shared by the three rubric lookup tables.
        String rubrica = "(993311, '11', 'X')";
        // The ids 994001 and 994101 updated below belong to payroll rows set up by these two
        // fixtures.
        ServiceESocialAuxTest.sql(ServiceEsocEventosTest.SETUP);
        ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.SETUP);
        // The finally block undoes everything added here even when an assertion fails, since
        // @AfterEach runs only this class's cleanup and the aux cleanup.
        try {
            // Event 994001 gets every rubric link and is no longer discarded, and the collaborator
            // gets a worker category. The payroll item is set to 1500, and payroll 994101's INSS,
            // IRRF and FGTS amounts are zeroed; the asserted bases of 1500 rely on that.
            ServiceESocialAuxTest.sql("insert into esoc_rubrica_previdencia (id_esoc_rubrica_previdencia, codigo, descricao) values " + rubrica,
                    "insert into esoc_rubrica_fgts (id_esoc_rubrica_fgts, codigo, descricao) values " + rubrica,
                    "insert into esoc_rubrica_irrf (id_esoc_rubrica_irrf, codigo, descricao) values " + rubrica,
                    "insert into esoc_tipo_rubrica (id_esoc_tipo_rubrica, codigo, descricao) values (993311, '1', 'VENCIMENTO')",
                    "insert into esoc_rubricas_folha_pagamento (id_esoc_rubricas_folha_pag, codigo, descricao) values (993311, '1000', 'SALARIO')",
                    "insert into esoc_categoria_trabalhador (id_esoc_categoria_trabalhador, codigo, descricao) values (993311, '101', 'EMPREGADO')",
                    "update tipo_calculo_evento set descartar_rubrica_esocial = 0, id_esoc_tipo_rubrica = 993311, id_esoc_rubricas_folha_pag = 993311, id_esoc_rubrica_previdencia = 993311, id_esoc_rubrica_fgts = 993311, id_esoc_rubrica_irrf = 993311 where id_tipo_calculo_evento = 994001",
                    "update colaborador set id_esoc_categoria_trabalhador = 993311 where id_colaborador = 994001",
                    "update item_movimento_folha set valor = 1500 where id_item_movimento_folha = 994101",
                    "update movimento_folha set vr_inss_salario = 0, vr_inss_ferias = 0, vr_inss_13sal = 0, vr_irrf_salario = 0, vr_irrf_ferias = 0, vr_irrf_13sal = 0, vr_fgts_13sal = 0, vr_fgts_ferias = 0, vr_fgts_salario = 0 where id_movimento_folha = 994101");
            // Event 994002 serves as the INSS base, the FGTS base and the 13th payment event. The
            // IRRF events are a bare object without an id.
            TipoCalculoEvento base = new TipoCalculoEvento();
            base.setIdentificador(994002L);
            EmpresaRh rh = new EmpresaRh();
            rh.setEventoBaseInss(base);
            rh.setEventoBaseFgts(base);
            TipoCalculoEvento irrf = new TipoCalculoEvento();
            rh.setEventoBaseIrrf(irrf);
            rh.setTpIrrfDec(irrf);
            rh.setTpEventoPagDecimoTerceiro(base);
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("grupoEmpresa", ServiceESocialAuxTest.empresa().getGrupoEmpresa());
            r.setAttribute("dataInicial", java.sql.Date.valueOf("2024-05-01"));
            r.setAttribute("dataFinal", java.sql.Date.valueOf("2024-05-31"));
            r.setAttribute("empresaRh", rh);
            // Expects only payroll 994101 with three rubrics: salary event 994001 first, then two
            // entries that hold the very base object. All three are at 1500.
            List<HashMap> movimentos = (List<HashMap>) new ServiceEsocFechamentoFolha().execute(r, ServiceEsocFechamentoFolha.FIND_MOVIMENTOS_S_1010);
            assertEquals(1, movimentos.size());
            assertEquals(994101L, ((MovimentoFolha) movimentos.get(0).get("FOLHA")).getIdentificador());
            // The salary rubric, then the INSS and FGTS bases it makes up.
            List<Rubricas1200> rubricas = (List<Rubricas1200>) movimentos.get(0).get("RUBRICAS");
            assertEquals(3, rubricas.size());
            assertEquals(994001L, rubricas.get(0).getTipoCalculo().getIdentificador());
            for (Rubricas1200 rub : rubricas) {
                assertEquals(1500.0, rub.getValorRubrica());
            }
            assertSame(base, rubricas.get(1).getTipoCalculo());
            assertSame(base, rubricas.get(2).getTipoCalculo());
            // Paid in June: the IRRF base (salary less INSS) for the S-1210.
            List<Rubricas1210> r1210 = rubricas1210(find(r, ServiceEsocFechamentoFolha.FIND_MOVIMENTOS_S_1020, "2024-06-01", "2024-06-30"));
            // The IRRF base is 1500 - 0 INSS = 1500, and it carries the irrf object itself.
            assertEquals(1, r1210.size());
            assertSame(irrf, r1210.get(0).getTipoCalculo());
            assertEquals(1500.0, r1210.get(0).getValorRubrica());

            // A vacation paid in May: reprocessing stores its advance, IRRF withheld and INSS base.
            ServiceESocialAuxTest.sql("insert into periodo_ferias (id_periodo_ferias, id_empresa) values (993311, 993001)",
                    ServiceSaneamentoColaboradorEsocialTest.linha("periodo_aq_ferias_colab", "id_periodo_aq_ferias_col,id_colaborador", "993311, 994001"),
                    ServiceSaneamentoColaboradorEsocialTest.linha("ferias_colaborador", "id_ferias_colaborador,data_pagamento,id_periodo_ferias,id_periodo_aq_ferias,vr_irrf_ferias,vr_inss_ferias",
                            "993311, '2024-05-15', 993311, 993311, 30, 0"),
                    "insert into item_movimento_ferias (id_item_mov_ferias, valor, id_evento_colaborador, id_ferias_colaborador) values (993311, 1000, 994001, 993311)");
            // The vacation advance and IRRF events are set before reprocessing; the INSS base is
            // set again to the same object.
            rh.setTpAntecipacaoFerias(base);
            rh.setTpIrrfFerias(base);
            rh.setEventoBaseInss(base);
            EsocFechamentoFolha f = fechamento(201L);
            f.setGrupoEmpresa(ServiceESocialAuxTest.empresa().getGrupoEmpresa());
            r.setAttribute("vo", f);
            // Reprocessing stores rubricas_ferias rows. Sorted by value they are the IRRF of 30,
            // then two rows of 1000 for the advance and the INSS base. The two 1000 rows tie on
            // the sort key, so their order is not fixed and only values are checked.
            new ServiceEsocFechamentoFolha().execute(r, ServiceEsocFechamentoFolha.REPROCESSAR_FOLHA_FECHAMENTO);
            List<Object[]> ferias = ServiceESocialAuxTest.consultar("select id_tipo_calculo_evento, valor_rubrica from rubricas_ferias where id_ferias_colaborador = 993311 order by valor_rubrica");
            assertEquals(3, ferias.size());
            assertEquals(30.0, ((Number) ferias.get(0)[1]).doubleValue());
            assertEquals(1000.0, ((Number) ferias.get(1)[1]).doubleValue());
            assertEquals(1000.0, ((Number) ferias.get(2)[1]).doubleValue());

            // As a 13th salary payroll: the 13th payment, the IRRF withheld and the INSS base.
            ServiceESocialAuxTest.sql("update tipo_calculo set tipo_folha = 2 where id_tipo_calculo = 994101", "update tipo_calculo_evento set media_13_salario = 1 where id_tipo_calculo_evento = 994001",
                    "update movimento_folha set vr_irrf_13sal = 40 where id_movimento_folha = 994101");
            // After tipo_folha 2, the 13th average flag and an IRRF of 40, six rubrics are
            // expected. The first is the base object at 1500, the fourth holds the 40 withheld and
            // the sixth is 1500.
            rubricas = (List<Rubricas1200>) find(r, ServiceEsocFechamentoFolha.FIND_MOVIMENTOS_S_1010_13, "2024-05-01", "2024-05-31").get(0).get("RUBRICAS");
            assertEquals(6, rubricas.size());
            assertSame(base, rubricas.get(0).getTipoCalculo());
            assertEquals(1500.0, rubricas.get(0).getValorRubrica());
            assertEquals(40.0, rubricas.get(3).getValorRubrica());
            assertEquals(1500.0, rubricas.get(5).getValorRubrica());
            // Paid in June, the 13th S-1210 holds one rubric: the 40 of IRRF.
            r1210 = rubricas1210(find(r, ServiceEsocFechamentoFolha.FIND_MOVIMENTOS_S_1020_13, "2024-06-01", "2024-06-30"));
            assertEquals(1, r1210.size());
            assertEquals(40.0, r1210.get(0).getValorRubrica());
            // With IRRF incidence on the 13th salary (code 12), its IRRF base follows.
            ServiceESocialAuxTest.sql("update esoc_rubrica_irrf set codigo = '12' where id_esoc_rubrica_irrf = 993311");
            // With rubric code 12 and this base event set, a second rubric of 1500 - 0 INSS = 1500
            // is expected.
            rh.setEventoBaseIrrfDec(base);
            r1210 = rubricas1210(find(r, ServiceEsocFechamentoFolha.FIND_MOVIMENTOS_S_1020_13, "2024-06-01", "2024-06-30"));
            assertEquals(2, r1210.size());
            assertEquals(1500.0, r1210.get(1).getValorRubrica());
        } finally {
            // Vacation rows go child before parent, then ServiceControleBancoHorasTest's fixture.
            // The IRRF rubric link is cleared before the events fixture's cleanup, and the lookup
            // rows inserted at the start go last.
            ServiceESocialAuxTest.sql("delete from rubricas_ferias where id_ferias_colaborador = 993311", "delete from item_movimento_ferias where id_item_mov_ferias = 993311",
                    "delete from ferias_colaborador where id_ferias_colaborador = 993311", "delete from periodo_aq_ferias_colab where id_periodo_aq_ferias_col = 993311",
                    "delete from periodo_ferias where id_periodo_ferias = 993311");
            ServiceESocialAuxTest.sql(ServiceControleBancoHorasTest.CLEANUP);
            ServiceESocialAuxTest.sql("update tipo_calculo_evento set id_esoc_rubrica_irrf = null where id_tipo_calculo_evento = 994001");
            ServiceESocialAuxTest.sql(ServiceEsocEventosTest.CLEANUP);
            ServiceESocialAuxTest.sql("delete from esoc_rubrica_previdencia where id_esoc_rubrica_previdencia = 993311", "delete from esoc_rubrica_fgts where id_esoc_rubrica_fgts = 993311", "delete from esoc_rubrica_irrf where id_esoc_rubrica_irrf = 993311",
                    "delete from esoc_tipo_rubrica where id_esoc_tipo_rubrica = 993311", "delete from esoc_rubricas_folha_pagamento where id_esoc_rubricas_folha_pag = 993311",
                    "delete from esoc_categoria_trabalhador where id_esoc_categoria_trabalhador = 993311");
        }
    }

    /**
     * Overwrites the date range in the shared request; later calls keep the empresaRh and group
     * set before and only change the period.
     */
    private static List<HashMap> find(CoreRequestContext r, String job, String inicio, String fim) throws Exception {
        r.setAttribute("dataInicial", java.sql.Date.valueOf(inicio));
        r.setAttribute("dataFinal", java.sql.Date.valueOf(fim));
        return (List<HashMap>) new ServiceEsocFechamentoFolha().execute(r, job);
    }

    /**
     * Fails unless exactly payroll 994101 came back, then returns its RUBRICAS list as S-1210
     * rubrics.
     */
    private static List<Rubricas1210> rubricas1210(List<HashMap> movimentos) {
        assertEquals(1, movimentos.size());
        assertEquals(994101L, ((MovimentoFolha) movimentos.get(0).get("FOLHA")).getIdentificador());
        return (List<Rubricas1210>) movimentos.get(0).get("RUBRICAS");
    }
}
