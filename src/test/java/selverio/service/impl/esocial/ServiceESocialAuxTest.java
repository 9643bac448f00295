/*
 * Integration tests run the eSocial auxiliary jobs through CoreService.execute with a job name,
 * then read esoc_pre_evento back with native SQL to check what the jobs stored. Every test starts
 * from the same rows. store runs CLEANUP before SETUP, so rows left by an aborted run cannot
 * collide with the inserts, and remove runs CLEANUP again. All SQL goes through the nested
 * ServiceSql service, so it follows the same execute path as the services under test. The helpers
 * empresa, estabelecimento and preEventoAutorizado build in-memory entities whose ids and versions
 * match the stored rows, and the jobs are handed these as if they had been loaded.
 */
package selverio.service.impl.esocial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroHorario;
import selverio.model.vo.EsocEvento;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocTipoJornadaTrabalho;
import selverio.model.vo.EsocValoresFgtsColaborador;
import selverio.model.vo.EsocValoresInssColaborador;
import selverio.model.vo.EsocValoresIrrfColaborador;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * eSocial table events (S-1005 establishments) generated, excluded and removed through the
 * services' execute, on rows stored on the Firebird database.
 */
public class ServiceESocialAuxTest {

    /**
     * Runs statements, or one query, inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs every string of the "sql" list attribute as an update, in list order; CLEANUP
         * relies on that order to delete children before parents. A failing statement stops the
         * loop, and the remaining statements are not run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * With a native query of two or more columns, Hibernate returns each row as an Object[].
         * That is why the queries in these tests select at least two columns, adding a constant 0
         * where only one value is needed.
         */
        public Object consultar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /** Version (data_atualizacao) of the stored rows, as the loaded entities carry it. */
    public static final Timestamp VERSAO = Timestamp.valueOf("2024-01-01 00:00:00");

    /**
     * Parents are inserted before children to satisfy the foreign keys: complemento and endereco,
     * then pessoa, grupo_empresa, empresa_dados, empresa, the establishment, and an esoc_evento
     * carrying a receipt. Every data_atualizacao holds the same instant as VERSAO, so the
     * in-memory copies carry the stored version.
     */
    public static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (993001, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (993001, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (993001, 1, current_date, 0, 'EMPREGADOR ESOCIAL', 993001, 993001)",
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, data_cadastro, descricao) values (993001, '2024-01-01 00:00:00', current_date, 'GRUPO ESOCIAL')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, matriz, id_grupo_empresa) values (993001, 0, 1, '2024-01-01 00:00:00', current_date, 1, 993001)",
        "insert into empresa (id_emp, id_pessoa, id_empresa_dados, id_grupo_empresa) values (993001, 993001, 993001, 993001)",
        "insert into esoc_cadastro_estabelcimen (id_esoc_cadastro_estabelcimen, data_atualizacao, data_inicio, id_empresa) values (993001, '2024-01-01 00:00:00', '2024-01-01', 993001)",
        "insert into esoc_evento (id_esoc_evento, data_atualizacao, nr_recibo, status) values (993001, '2024-01-01 00:00:00', '1.2.0000000000000000001', 201)"
    };

    /**
     * The first update clears the previous/next links between pre-events, so that a chained pair
     * can be deleted in any row order. The remaining statements delete in the reverse order of
     * SETUP. A delete that finds no row simply affects zero rows, so running this on a clean
     * database is harmless.
     */
    public static final String[] CLEANUP = {
        "update esoc_pre_evento set id_evento_posterior = null, id_evento_anterior = null where id_estabelecimento = 993001",
        "delete from esoc_pre_evento where id_estabelecimento = 993001",
        "delete from esoc_evento where id_esoc_evento = 993001",
        "delete from esoc_cadastro_estabelcimen where id_esoc_cadastro_estabelcimen = 993001",
        "delete from empresa where id_emp = 993001",
        "delete from empresa_dados where id_empresa_dados = 993001",
        "delete from grupo_empresa where id_grupo_empresa = 993001",
        "delete from pessoa where id_pessoa = 993001",
        "delete from endereco where id_endereco = 993001",
        "delete from complemento where id_complemento = 993001"
    };

    @BeforeAll
    static void boot() {
        // Runs once per class, before any test touches the database through a service.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first means leftovers of an earlier failed run cannot break the SETUP inserts
        // with duplicate keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    public static void sql(String... statements) throws Exception {
        // Wraps the statements in a fresh request each time and runs the executarSql job, so each
        // call goes through its own execute.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    public static List<Object[]> consultar(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        // The cast is unchecked; callers index the rows as Object[], which holds only for
        // multi-column selects.
        return (List<Object[]>) new ServiceSql().execute(r, "consultar");
    }

    /**
     * The stored head company of group 993001, as the callers hand it in.
     */
    public static Empresa empresa() {
        // Group 993001 is one shared instance, referenced both by the company data and by the
        // company itself, mirroring the SETUP rows. matriz 1 matches the stored empresa_dados row.
        GrupoEmpresa g = new GrupoEmpresa();
        g.setIdentificador(993001L);
        g.setDataAtualizacao(VERSAO);
        EmpresaDados d = new EmpresaDados();
        d.setIdentificador(993001L);
        d.setDataAtualizacao(VERSAO);
        d.setMatriz((short) 1);
        d.setGrupoEmpresa(g);
        Empresa e = new Empresa();
        e.setIdentificador(993001L);
        e.setEmpresaDados(d);
        e.setGrupoEmpresa(g);
        return e;
    }

    /**
     * Builds the establishment matching SETUP row 993001, with its own company object. Its
     * pre-event list is empty and mutable: tests add existing pre-events to it, and the jobs read
     * that list to decide what to generate.
     */
    static EsocCadastroEstabelcimento estabelecimento() {
        EsocCadastroEstabelcimento e = new EsocCadastroEstabelcimento();
        e.setIdentificador(993001L);
        e.setDataAtualizacao(VERSAO);
        e.setDataInicio(java.sql.Date.valueOf("2024-01-01"));
        e.setEmpresa(empresa());
        e.setPreEventosEsocial(new ArrayList<>());
        return e;
    }

    /**
     * Column indexes used by the tests: 0 environment, 1 kind, 2 event type id, 3 company, 4 start
     * of validity, 5 previous pre-event, 6 own id. Ordering by kind first puts the inclusion (0)
     * ahead of an exclusion (2), so a new exclusion is always row 1. Within the inclusion pair,
     * environment 2 sorts ahead of environment 1.
     */
    static List<Object[]> preEventos() throws Exception {
        return consultar("select evento_prod_restrita_producao, tipo_evento, id_tipo_evento_esocial, id_empresa, data_inicio_val, id_evento_anterior, id_esoc_pre_evento"
                + " from esoc_pre_evento where id_estabelecimento = 993001 order by tipo_evento, evento_prod_restrita_producao desc");
    }

    @Test
    void criarObjetoESocGeneratesTheTestAndProductionInclusions() throws Exception {
        EsocCadastroEstabelcimento vo = estabelecimento();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        r.setAttribute("empresa", empresa());
        // The job returns the very instance it was given, not a copy.
        assertSame(vo, new ServiceESocialAux().execute(r, ServiceESocialAux.CRIAR_OBJETO_E_SOCIAL));

        List<Object[]> rows = preEventos();
        assertEquals(2, rows.size());
        // Restricted production (2) first, then production (1); both inclusions (0) of type S-1005.
        assertEquals(2, ((Number) rows.get(0)[0]).intValue());
        assertEquals(1, ((Number) rows.get(1)[0]).intValue());
        for (Object[] row : rows) {
            assertEquals(0, ((Number) row[1]).intValue());
            // Both rows carry event type id 2, company 993001, and the establishment's start of
            // validity.
            assertEquals(2L, ((Number) row[2]).longValue());
            assertEquals(993001L, ((Number) row[3]).longValue());
            assertEquals(java.sql.Date.valueOf("2024-01-01"), row[4]);
        }
    }

    @Test
    void anEstablishmentAlreadyRegisteredInTheGroupGetsNoNewPreEvents() throws Exception {
        // The existing pre-event belongs to a company of group 993001, and it is only in memory,
        // never stored. No "empresa" attribute is set here, yet the job still stores nothing.
        EsocCadastroEstabelcimento vo = estabelecimento();
        EsocPreEvento existente = new EsocPreEvento();
        existente.setEmpresa(empresa());
        vo.getPreEventosEsocial().add(existente);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        new ServiceESocialAux().execute(r, ServiceESocialAux.CRIAR_OBJETO_E_SOCIAL);
        assertTrue(preEventos().isEmpty());
    }

    /**
     * A stored, receipted production pre-event of the establishment, as loaded by the caller.
     */
    static EsocPreEvento preEventoAutorizado() throws Exception {
        // Inserts pre-event 993001 in environment 1, kind 0, linked to esoc_evento 993001, which
        // SETUP gave a receipt. The returned object repeats the receipt and the status in memory,
        // because the exclusion and alteration jobs inspect these in-memory values.
        sql("insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, evento_prod_restrita_producao, tipo_evento, id_empresa, id_estabelecimento, id_tipo_evento_esocial, id_esoc_evento, data_cadastro) "
                + "values (993001, '2024-01-01 00:00:00', 1, 0, 993001, 993001, 2, 993001, '2024-01-01')");
        EsocEvento evento = new EsocEvento();
        evento.setIdentificador(993001L);
        evento.setDataAtualizacao(VERSAO);
        evento.setNrRecibo("1.2.0000000000000000001");
        evento.setStatus(201L);
        EsocPreEvento pre = new EsocPreEvento();
        pre.setIdentificador(993001L);
        pre.setDataAtualizacao(VERSAO);
        pre.setEventoProdRestritaProducao((short) 1);
        pre.setEmpresa(empresa());
        pre.setEsocEvento(evento);
        pre.setDataCadastro(java.sql.Date.valueOf("2024-01-01"));
        pre.setDataInicioVal(java.sql.Date.valueOf("2024-01-01"));
        return pre;
    }

    /**
     * This request serves both the exclusion jobs and the alteration job. Its dataInicio differs
     * from the establishment's start; tipoDaAlteracao overwrites it to choose between the two
     * alteration kinds.
     */
    private static CoreRequestContext exclusao(EsocCadastroEstabelcimento vo) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("objeto", vo);
        r.setAttribute("tipo", (short) 1);
        r.setAttribute("dataInicio", java.sql.Date.valueOf("2024-06-01"));
        r.setAttribute("empresa", empresa());
        return r;
    }

    @Test
    void exclusionIsChainedAfterTheReceiptedPreEvent() throws Exception {
        EsocCadastroEstabelcimento vo = estabelecimento();
        EsocPreEvento anterior = preEventoAutorizado();
        anterior.setEstabelecimento(vo);
        vo.getPreEventosEsocial().add(anterior);
        new ServiceExclusaoESocialAux().execute(exclusao(vo), ServiceExclusaoESocialAux.GERAR_EVENTO_EXCLUSAO_ESOCIAL);

        // Expected rows: 993001 (inclusion, kind 0) first, then the new exclusion (kind 2) in
        // environment 1.
        List<Object[]> rows = preEventos();
        assertEquals(2, rows.size());
        Object[] nova = rows.get(1);
        assertEquals(1, ((Number) nova[0]).intValue());
        // Exclusion (2), starting on the given date, chained after the receipted pre-event.
        assertEquals(2, ((Number) nova[1]).intValue());
        assertEquals(java.sql.Date.valueOf("2024-06-01"), nova[4]);
        // Column 5 of the new row points back to 993001. The query below checks that 993001's next
        // link points to the new row's id (column 6), so the chain is linked both ways.
        assertEquals(993001L, ((Number) nova[5]).longValue());
        List<Object[]> posterior = consultar("select id_evento_posterior, id_evento_anterior from esoc_pre_evento where id_esoc_pre_evento = 993001");
        assertEquals(((Number) nova[6]).longValue(), ((Number) posterior.get(0)[0]).longValue());
    }

    @Test
    void exclusaoEventosEsocialGeneratesTheExclusionEvent() throws Exception {
        EsocCadastroEstabelcimento vo = estabelecimento();
        EsocPreEvento anterior = preEventoAutorizado();
        anterior.setEstabelecimento(vo);
        vo.getPreEventosEsocial().add(anterior);
        // Through ServiceESocialAux's own job, the test expects the same chained exclusion row as
        // the direct ServiceExclusaoESocialAux call above.
        new ServiceESocialAux().execute(exclusao(vo), ServiceESocialAux.EXCLUSAO_EVENTOS_ESOCIL);
        List<Object[]> rows = preEventos();
        assertEquals(2, rows.size());
        assertEquals(2, ((Number) rows.get(1)[1]).intValue());
        assertEquals(993001L, ((Number) rows.get(1)[5]).longValue());
    }

    @Test
    void exclusionNeedsAReceiptedPreEvent() throws Exception {
        EsocCadastroEstabelcimento vo = estabelecimento();
        // With no pre-event at all, the exclusion is rejected with this message. This first call
        // runs before preEventoAutorizado inserts anything.
        ExceptionService semEventos = assertThrows(ExceptionService.class,
                () -> new ServiceExclusaoESocialAux().execute(exclusao(vo), ServiceExclusaoESocialAux.GERAR_EVENTO_EXCLUSAO_ESOCIAL));
        assertEquals("Ultimo Evento ainda não autorizado", semEventos.getMessage());

        EsocPreEvento semRecibo = preEventoAutorizado();
        // Even with the pre-event present, once its in-memory receipt is blanked the exclusion is
        // still rejected.
        semRecibo.getEsocEvento().setNrRecibo("");
        vo.getPreEventosEsocial().add(semRecibo);
        assertThrows(ExceptionService.class,
                () -> new ServiceExclusaoESocialAux().execute(exclusao(vo), ServiceExclusaoESocialAux.GERAR_EVENTO_EXCLUSAO_ESOCIAL));
        // Only the row inserted by preEventoAutorizado remains, so neither rejected call stored
        // anything.
        assertEquals(1, preEventos().size());
    }

    @Test
    void excluirPreEventoClearsTheLinkOfThePreviousOne() throws Exception {
        preEventoAutorizado();
        // Builds the chain 993001 → 993002, linked both ways: the new row holds the previous link,
        // and the update sets the next link.
        sql("insert into esoc_pre_evento (id_esoc_pre_evento, data_atualizacao, evento_prod_restrita_producao, tipo_evento, id_empresa, id_estabelecimento, id_tipo_evento_esocial, id_evento_anterior) "
                + "values (993002, '2024-01-01 00:00:00', 1, 2, 993001, 993001, 2, 993001)",
                "update esoc_pre_evento set id_evento_posterior = 993002 where id_esoc_pre_evento = 993001");
        // Only the id and version of 993002 are passed in; the job works from the stored row.
        EsocPreEvento e = new EsocPreEvento();
        e.setIdentificador(993002L);
        e.setDataAtualizacao(VERSAO);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("esocPreEvento", e);
        new ServiceESocialAux().execute(r, ServiceESocialAux.EXCLUIR_PRE_EVENTO);

        List<Object[]> rows = preEventos();
        assertEquals(1, rows.size());
        assertEquals(993001L, ((Number) rows.get(0)[6]).longValue());
        // Once 993002 is deleted, 993001 no longer points to it.
        assertEquals(null, consultar("select id_evento_posterior, 0 from esoc_pre_evento where id_esoc_pre_evento = 993001").get(0)[0]);
    }

    /**
     * Stores a receipted inclusion, runs the alteration with the given start, and returns the kind
     * of the single pre-event chained after 993001. Each call inserts row 993001 again, so two
     * calls in one test need the fixture reset between them.
     */
    private static int tipoDaAlteracao(String dataInicio) throws Exception {
        EsocCadastroEstabelcimento vo = estabelecimento();
        EsocPreEvento anterior = preEventoAutorizado();
        anterior.setEstabelecimento(vo);
        vo.getPreEventosEsocial().add(anterior);
        CoreRequestContext r = exclusao(vo);
        r.setAttribute("dataInicio", java.sql.Date.valueOf(dataInicio));
        new ServiceAlteracaoESocialAux().execute(r, ServiceAlteracaoESocialAux.GERAR_EVENTO_ALTERACAO_ESOCIAL);
        List<Object[]> rows = consultar("select tipo_evento, id_evento_anterior from esoc_pre_evento where id_evento_anterior = 993001");
        assertEquals(1, rows.size());
        return ((Number) rows.get(0)[0]).intValue();
    }

    @Test
    void alterationKeepsTheValidityStartOrStartsANewOne() throws Exception {
        // The same start alters the registration (1); another start includes a new validity (0).
        assertEquals(1, tipoDaAlteracao("2024-01-01"));
        // Resets the fixture; without this, the second preEventoAutorizado insert would fail on
        // the existing key 993001.
        remove();
        store();
        assertEquals(0, tipoDaAlteracao("2024-06-01"));
    }

    @Test
    void buscarValoresInssEsocialReadsTheTotalsOfTheGroupsPayrollEvents() throws Exception {
        // Pre-event 993003 (type 26, environment 1) ties the INSS value row to esoc_evento 993001,
        // and so to group 993001. CLEANUP removes 993003 through id_estabelecimento, but it does
        // not touch esoc_valores_inss_colab; the finally block below deletes that row.
        sql("insert into esoc_pre_evento (id_esoc_pre_evento, evento_prod_restrita_producao, id_empresa, id_estabelecimento, id_tipo_evento_esocial, id_esoc_evento) values (993003, 1, 993001, 993001, 26, 993001)",
                "insert into esoc_valores_inss_colab (id_esoc_valores_inss_colab, periodo_apuracao, total_inss_esocial, id_esoc_evento) values (993001, '2024-05-01', 312.5, 993001)");
        try {
            GrupoEmpresa g = new GrupoEmpresa();
            g.setIdentificador(993001L);
            g.setDataAtualizacao(VERSAO);
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("periodoInicial", java.sql.Date.valueOf("2024-05-01"));
            r.setAttribute("periodoFinal", java.sql.Date.valueOf("2024-05-31"));
            r.setAttribute("grupoEmpresa", g);
            r.setAttribute("tipo", (short) 1);
            ServiceESocialAux s = new ServiceESocialAux();
            // The search matches on group, period and environment ("tipo"). With environment 1,
            // the one stored value is found.
            List inss = (List) s.execute(r, ServiceESocialAux.BUSCAR_VALORES_INSS_ESOCIAL);
            assertEquals(1, inss.size());
            assertEquals(312.5, ((EsocValoresInssColaborador) inss.get(0)).getTotalInssEsocial());
            // The test environment (2) has no values.
            r.setAttribute("tipo", (short) 2);
            assertTrue(((List) s.execute(r, ServiceESocialAux.BUSCAR_VALORES_INSS_ESOCIAL)).isEmpty());
            // Named so that the on-demand compile of the tests brings these entities in.
            assertEquals(EsocValoresFgtsColaborador.class, EsocValoresFgtsColaborador.class);
            assertEquals(EsocValoresIrrfColaborador.class, EsocValoresIrrfColaborador.class);
            // No FGTS or IRRF rows are stored, so both searches come back empty.
            assertTrue(((List) s.execute(r, ServiceESocialAux.BUSCAR_VALORES_FGTS_ESOCIAL)).isEmpty());
            assertTrue(((List) s.execute(r, ServiceESocialAux.BUSCAR_VALORES_IRRF_ESOCIAL)).isEmpty());
            // On this data and these attributes, the event 5011 job returns null rather than a
            // list.
            assertEquals(null, s.execute(r, ServiceESocialAux.BUSCAR_VALORES_EVENTO_5011));
        } finally {
            sql("delete from esoc_valores_inss_colab where id_esoc_valores_inss_colab = 993001");
        }
    }

    /**
     * Pre-events are deleted before the schedule rows they reference. The schedule fixture uses
     * its own id range, 577001, which neither CLEANUP list covers.
     */
    private static final String[] CLEANUP_HORARIO = {
        "delete from esoc_pre_evento where id_info_horario = 577001",
        "delete from info_horario_trabalho where id_info_horario_trabalho = 577001",
        "delete from esoc_cadastro_horario where id_esoc_cadastro_horario = 577001",
        "delete from esoc_tipo_jornada_trabalho where id_tipo_jornada = 577001"
    };

    @Test
    void journeyTypeCode1GeneratesTheInclusionsOfEachScheduleInTheList() throws Exception {
        // Clears leftovers of an aborted run before inserting the schedule rows.
        sql(CLEANUP_HORARIO);
        sql("insert into esoc_tipo_jornada_trabalho (id_tipo_jornada, codigo, descricao) values (577001, '1', 'JORNADA 1')",
                "insert into esoc_cadastro_horario (id_esoc_cadastro_horario, ativo, id_tipo_jornada) values (577001, 1, 577001)",
                "insert into info_horario_trabalho (id_info_horario_trabalho, enviar_esocial, informar_codigo_esocial, codigo_esocial, id_esoc_cadastro_horario) values (577001, 1, 1, 'H1', 577001)");
        try {
            EsocTipoJornadaTrabalho jornada = new EsocTipoJornadaTrabalho();
            jornada.setIdentificador(577001L);
            jornada.setCodigo("1");
            EsocCadastroHorario cadastro = new EsocCadastroHorario();
            cadastro.setIdentificador(577001L);
            cadastro.setAtivo((short) 1);
            cadastro.setTipoJornada(jornada);
            InfoHorarioTrabalho info = new InfoHorarioTrabalho();
            info.setIdentificador(577001L);
            info.setEnviarEsocial((short) 1);
            info.setInformarCodigoEsocial((short) 1);
            info.setCodigoEsocial("H1");
            info.setEsocCadastroHorario(cadastro);
            // The in-memory schedule list mirrors the stored info_horario_trabalho row; each
            // schedule in this list gets its own inclusions.
            cadastro.getListaHorario().add(info);
            HorarioTrabalho h = new HorarioTrabalho();
            h.setEsocCadastroHorario(cadastro);
            CoreRequestContext r = new CoreRequestContext();
            // The same CRIAR_OBJETO_E_SOCIAL job is given a HorarioTrabalho here instead of an
            // establishment, and the rows it stores are linked through id_info_horario.
            r.setAttribute("vo", h);
            r.setAttribute("empresa", empresa());
            new ServiceESocialAux().execute(r, ServiceESocialAux.CRIAR_OBJETO_E_SOCIAL);

            // This query orders ascending by environment, so production (1) is row 0, the reverse
            // of preEventos.
            List<Object[]> rows = consultar("select evento_prod_restrita_producao, tipo_evento, id_tipo_evento_esocial, id_empresa"
                    + " from esoc_pre_evento where id_info_horario = 577001 order by evento_prod_restrita_producao");
            // Production (1) and restricted production (2) inclusions (0) of type S-1050 (8).
            assertEquals(2, rows.size());
            assertEquals(1, ((Number) rows.get(0)[0]).intValue());
            assertEquals(2, ((Number) rows.get(1)[0]).intValue());
            for (Object[] row : rows) {
                assertEquals(0, ((Number) row[1]).intValue());
                assertEquals(8L, ((Number) row[2]).longValue());
                assertEquals(993001L, ((Number) row[3]).longValue());
            }
        } finally {
            // This runs before the @AfterEach CLEANUP, so these pre-events, which reference
            // company 993001 but not establishment 993001, are gone before the company rows are
            // deleted.
            sql(CLEANUP_HORARIO);
        }
    }
}
