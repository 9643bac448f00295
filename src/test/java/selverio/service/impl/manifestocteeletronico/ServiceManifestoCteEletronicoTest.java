/*
 * Seeds one company with four CT-es, three manifests, closing and cancellation events, an
 * insurance row, billing lots, an own note and a client billing unit. It then drives
 * ServiceManifestoCteEletronico and the two event services through execute, by job constant or
 * method name, and checks the ids or values returned. All fixture SQL and the nested lot save go
 * through ServiceSql, so each batch runs inside a service call. CLEANUP runs before SETUP as well
 * as after each test, so rows left by an interrupted run cannot collide with the fixed 9988xx ids.
 */
package selverio.service.impl.manifestocteeletronico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoEncerramentoManifestoCte;
import selverio.model.vo.LoteEventoManifestoCte;
import selverio.model.vo.LoteFaturamentoManifestoCte;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.ManifestoCteEletronico;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Manifests (MDF-e) and CT-es stored on Firebird, searched through the service's execute: which
 * CT-es still need a manifest, which manifests still need closing, and the links between them.
 */
public class ServiceManifestoCteEletronicoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each "sql" entry as a native update on the session of the current call, in list
         * order, so each array lists parents before the rows that point at them; returns null
         * because callers need only the side effects.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Saves the stored lot the way a caller does, inside its transaction, and gives the
         * insurance number of the lot's manifest.
         */
        public Object salvarLote(CoreRequestContext r) throws Exception {
            // Loads lot 998811 through the session this call already has open, so the save below
            // gets the managed instance of the enclosing call; the ArrayList gives the job a
            // mutable list under LISTA_LOTE.
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("LISTA_LOTE", new ArrayList<>(Arrays.asList(CoreBdUtil.getInstance().getSession().get(LoteFaturamentoManifestoCte.class, 998811L))));
            // The save job runs nested inside this service call and returns the saved lots.
            List<LoteFaturamentoManifestoCte> l = (List) new ServiceManifestoCteEletronico().execute(job, ServiceManifestoCteEletronico.SALVAR_MANIFESTO_CTE_ELETRONICO);
            // Follows lot, first manifest, first insurance row: '123' with
            // concatenar_numero_cte_averb 1 and CT-e number 1 becomes '1231'.
            return l.get(0).getManifestoCte().get(0).getManifestoCteSeguro().get(0).getNumeroAverbacao();
        }
    }

    /**
     * Parents (complement, address, person, company) come first; the updates run only after the
     * lots they point at exist.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (998811, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (998811, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (998811, 1, current_date, 0, 'EMPRESA MDFE', 998811, 998811)",
        "insert into empresa (id_emp, id_pessoa) values (998811, 998811)",
        // CT-e 1 approved and in an approved manifest; 2 approved and only in a cancelled one;
        // 3 approved and in none; 4 rejected.
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998811, 1, 100)",
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998812, 1, 100)",
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998813, 1, 100)",
        "insert into cte_info (id_cte_info, formato_impressao, status) values (998814, 1, 204)",
        "insert into cte (id_cte, numero, data_emissao, id_empresa, id_cte_info) values (998811, 1, '2026-03-10', 998811, 998811)",
        "insert into cte (id_cte, numero, data_emissao, id_empresa, id_cte_info) values (998812, 2, '2026-03-10', 998811, 998812)",
        "insert into cte (id_cte, numero, data_emissao, id_empresa, id_cte_info) values (998813, 3, '2026-03-11', 998811, 998813)",
        "insert into cte (id_cte, numero, data_emissao, id_empresa, id_cte_info) values (998814, 4, '2026-03-11', 998811, 998814)",
        "insert into man_cte_eletronico (id_man_cte_eletronico, data_atualizacao, numero, peso_bruto_total_carga, status, data_emissao, id_empresa) values (998811, current_timestamp, 11, 0, 100, '2026-03-10', 998811)",
        "insert into man_cte_eletronico (id_man_cte_eletronico, data_atualizacao, numero, peso_bruto_total_carga, status, data_emissao, id_empresa) values (998812, current_timestamp, 12, 0, 101, '2026-03-10', 998811)",
        "insert into man_cte_eletronico (id_man_cte_eletronico, data_atualizacao, numero, peso_bruto_total_carga, status, data_emissao, id_empresa) values (998813, current_timestamp, 13, 0, 100, '2026-03-11', 998811)",
        "insert into man_cte_cte (id_man_cte_cte, id_cte, id_man_cte_eletronico) values (998811, 998811, 998811)",
        "insert into man_cte_cte (id_man_cte_cte, id_cte, id_man_cte_eletronico) values (998812, 998812, 998812)",
        "insert into evt_enc_manifesto (id_evt_enc_manifesto, data_atualizacao, data_cadastro, id_empresa, id_manifesto_cte_eletronico) values (998811, current_timestamp, current_date, 998811, 998813)",
        // The insurance of manifest 1 takes the number of its first CT-e after its own.
        "insert into manifesto_cte_seguro (id_manifesto_cte_seguro, concatenar_numero_cte_averb, numero_averbacao, id_manif_cte_eletronico) values (998811, 1, '123', 998811)",
        // A cancellation of manifest 2 in a lot with the closing above, and one in no lot.
        "insert into evt_canc_manifesto (id_evt_canc_manifesto, data_atualizacao, data_cadastro, id_empresa, id_manifesto_cte_eletronico) values (998811, current_timestamp, current_date, 998811, 998812)",
        "insert into evt_canc_manifesto (id_evt_canc_manifesto, data_atualizacao, data_cadastro, id_empresa, id_manifesto_cte_eletronico) values (998812, current_timestamp, current_date, 998811, 998813)",
        "insert into lote_evt_manifesto_cte (id_lote_evt_manifesto_cte, data_cadastro, id_evt_canc_manifesto_cte, id_evt_enc_manifesto_cte) values (998811, current_date, 998811, 998811)",
        // Manifest 1 sent automatically in a lot not yet sent, 3 in one already sent.
        "insert into lote_faturamento_manifesto_cte (id_lote_faturamento_man_cte, data_atualizacao, enviado_receita, id_empresa) values (998811, current_timestamp, 0, 998811)",
        "insert into lote_faturamento_manifesto_cte (id_lote_faturamento_man_cte, data_atualizacao, enviado_receita, id_empresa) values (998812, current_timestamp, 1, 998811)",
        "update man_cte_eletronico set enviar_automatico = 1, id_lote_faturamento_man_cte = 998811 where id_man_cte_eletronico = 998811",
        "update man_cte_eletronico set enviar_automatico = 1, id_lote_faturamento_man_cte = 998812 where id_man_cte_eletronico = 998813",
        // Manifest 2 carries an own note, and CT-e 2, whose service taker is a client's unit.
        "insert into nota_propria (id_nota_propria, data_cadastro, data_emissao, serie, id_empresa) values (998811, current_date, current_date, '1', 998811)",
        "insert into man_cte_nfe (id_man_cte_nfe, id_man_cte_eletronico, id_nfe) values (998811, 998812, 998811)",
        "insert into unidade_fat_cliente (id_unidade_fat_cliente, descricao) values (998811, 'TOMADOR MDFE')",
        "update cte set id_cliente_tomador = 998811 where id_cte = 998812"
    };

    /**
     * Reverse dependency order: foreign keys to the client unit and to the lots are nulled first,
     * lot-event links go before the events, events and insurance before manifests, manifest links
     * before CT-es. Events and lots are deleted by company or by subquery, so rows a test creates
     * with generated ids, such as a new closing event and its lot, are removed too.
     */
    private static final String[] CLEANUP = {
        "update cte set id_cliente_tomador = null where id_cte = 998812",
        "delete from unidade_fat_cliente where id_unidade_fat_cliente = 998811",
        "delete from man_cte_nfe where id_man_cte_nfe = 998811",
        "delete from nota_propria where id_nota_propria = 998811",
        "update man_cte_eletronico set id_lote_faturamento_man_cte = null where id_man_cte_eletronico between 998811 and 998813",
        "delete from lote_faturamento_manifesto_cte where id_lote_faturamento_man_cte in (998811, 998812)",
        "delete from lote_evt_manifesto_cte where id_evt_enc_manifesto_cte in (select id_evt_enc_manifesto from evt_enc_manifesto where id_empresa = 998811)",
        "delete from evt_canc_manifesto where id_empresa = 998811",
        "delete from manifesto_cte_seguro where id_manifesto_cte_seguro = 998811",
        "delete from evt_enc_manifesto where id_empresa = 998811",
        "delete from man_cte_cte where id_man_cte_cte between 998811 and 998812",
        "delete from man_cte_eletronico where id_empresa = 998811",
        "delete from cte where id_cte between 998811 and 998814",
        "delete from cte_info where id_cte_info between 998811 and 998814",
        "delete from empresa where id_emp = 998811",
        "delete from pessoa where id_pessoa = 998811",
        "delete from endereco where id_endereco = 998811",
        "delete from complemento where id_complemento = 998811"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first lets a run start on a database that still holds rows from one that ended
        // without cleanup.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Wraps the statements in a list under "sql" and calls executarSql by method name through
     * execute.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * A new Empresa carrying only id 998811, enough for the jobs that select by company.
     */
    private static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(998811L);
        return e;
    }

    private static ManifestoCteEletronico manifesto(Long id) throws Exception {
        // Loads a stored manifest through its DAO, so the jobs receive a persisted instance.
        return (ManifestoCteEletronico) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore(), id);
    }

    private static List<Long> ids(Object found) {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) found) {
            // Cte results give their id directly; any other result must be a
            // ManifestoCteEletronico, or the cast throws.
            ids.add(o instanceof Cte ? ((Cte) o).getIdentificador() : ((ManifestoCteEletronico) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void approvedCtesOutsideEveryLiveManifest() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EMPRESA", empresa());
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_CTE_NAO_MANIFESTO_CTE);
        // CT-e 998811 is left out by its status-100 manifest and 998814 by its status 204; 998812
        // remains because its only manifest has status 101, and 998813 has no manifest. Expected
        // ids are in ascending order.
        assertEquals(Arrays.asList(998812L, 998813L), ids(found));
    }

    @Test
    void approvedManifestsWithoutClosing() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EMPRESA", empresa());
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CTE_PARA_ENCERRAR);
        // Of the status-100 manifests, 998813 already has closing event 998811, so only 998811 is
        // left; 998812 is out with status 101.
        assertEquals(Arrays.asList(998811L), ids(found));
    }

    @Test
    void closingEventOfTheManifest() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("MANIFESTO_CTE", manifesto(998813L));
        EventoEncerramentoManifestoCte e = (EventoEncerramentoManifestoCte) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE);
        // Manifest 998813 is the one evt_enc_manifesto 998811 points at.
        assertEquals(998811L, e.getIdentificador());

        r.setAttribute("MANIFESTO_CTE", manifesto(998811L));
        // Manifest 998811 has no closing event, so the job gives null rather than throwing.
        assertNull(new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE));
    }

    @Test
    void savedManifestsInsuranceTakesItsFirstCteNumber() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("manifestoCteEletronico", manifesto(998811L));
        ManifestoCteEletronico m = (ManifestoCteEletronico) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.SALVAR_MANIFESTO_CTE);
        // Saving the stored manifest applies the insurance rule from SETUP: '123' followed by CT-e
        // number 1 gives '1231'.
        assertEquals("1231", m.getManifestoCteSeguro().get(0).getNumeroAverbacao());
    }

    @Test
    void newClosingEventIsSavedWithItsLot() throws Exception {
        ManifestoCteEletronico m = manifesto(998811L);
        // Manifest 998811 has no closing event yet, so the lookup at the end can only find the one
        // saved here.
        EventoEncerramentoManifestoCte e = new EventoEncerramentoManifestoCte();
        e.setEmpresa(empresa());
        e.setManifestoCteEletronico(m);
        e.setDataCadastro(new java.util.Date());
        e.setMotivoEncerramento("FIM DA VIAGEM");
        LoteEventoManifestoCte l = new LoteEventoManifestoCte();
        l.setDataCadastro(new java.util.Date());
        l.setTipoEvento((short) 1);
        l.setEventoEncerramento(e);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("LISTA_LOTE_EVENTO", Arrays.asList(l));
        // The save returns the lots with the new event's generated id filled in, which the later
        // lookup must match.
        List<LoteEventoManifestoCte> lotes = (List) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.SALVAR_ENCERRAMENTO_MANIFESTO_CTE_ELETRONICO);
        Long evento = lotes.get(0).getEventoEncerramento().getIdentificador();
        r.setAttribute("MANIFESTO_CTE", manifesto(998811L));
        assertEquals(evento, ((EventoEncerramentoManifestoCte) new ServiceManifestoCteEletronico().execute(r,
                ServiceManifestoCteEletronico.PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE)).getIdentificador());
    }

    @Test
    void eventsAlreadyInALot() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("eventos", Arrays.asList(cancelamento(998811L), cancelamento(998812L)));
        // Cancellation 998811 sits in lot 998811 and 998812 in none, so only the first comes back.
        assertEquals(Arrays.asList(998811L), idsEventos(new ServiceEventoCancelamentoManifestoCte().execute(r, "getEventoVinculadosFromLote")));
        // Closing event 998811 is in the same lot, so the closing service also returns it alone.
        r.setAttribute("eventos", Arrays.asList(CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEventoEncerramentoManifestoCte(), 998811L)));
        assertEquals(Arrays.asList(998811L), idsEventos(new ServiceEventoEncerramentoManifestoCte().execute(r, "getEventoVinculadosFromLote")));
    }

    /**
     * Loads a cancellation event by id through its DAO.
     */
    private static Object cancelamento(Long id) throws Exception {
        return CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEventoCancelamentoManifestoCte(), id);
    }

    private static List<Long> idsEventos(Object found) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) found) {
            // Reads getIdentificador by reflection, so one helper serves both event classes.
            ids.add((Long) o.getClass().getMethod("getIdentificador").invoke(o));
        }
        return ids;
    }

    @Test
    void savedManifestTakesTheNextNumberOfItsSeriesAndItsAccessKey() throws Exception {
        ManifestoCteEletronico m = new ManifestoCteEletronico();
        m.setEmpresa(empresa());
        m.setSerie("1");
        m.setCodUF((short) 31);
        // Given with punctuation; only its 14 digits reach the access key.
        m.setCnpj("12.345.678/0001-95");
        m.setDataEmissao(java.sql.Date.valueOf("2026-03-10"));
        m.setCodChaveAcesso(12345678);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("manifestoCteEletronico", m);
        m = (ManifestoCteEletronico) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.SALVAR_MANIFESTO_CTE);
        // The fixture manifests (numbers 11 to 13) have no series, so series "1" starts at number
        // 1.
        assertEquals(1L, m.getNumero());
        // The 44-digit key is traced from the inputs: state code 31, the issue date's two-digit
        // year and month, the CNPJ digits 12345678000195, series 001 and number 000000001 padded
        // to 3 and 9 digits with fixed digits between, the code 12345678, then the check digit the
        // next assertion reads.
        assertEquals("31260312345678000195580010000000011123456781", m.getChaveManifestoCte());
        assertEquals(1, m.getDigitoVerificador());
    }

    @Test
    void lotsOfAutomaticManifestsNotSent() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EMPRESA", empresa());
        List<LoteFaturamentoManifestoCte> l = (List) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CTE_AUT_NAO_ENVIADO);
        // Lot 998811 has enviado_receita 0 and lot 998812 has 1, so only the unsent lot comes
        // back, though both hold an automatic manifest.
        assertEquals(1, l.size());
        assertEquals(998811L, l.get(0).getIdentificador());
    }

    @Test
    void savedLotsManifestInsuranceTakesItsFirstCteNumber() throws Exception {
        // The lot is saved inside ServiceSql's own call, as a caller does, and must give the same
        // '1231' as the single-manifest save.
        assertEquals("1231", new ServiceSql().execute(new CoreRequestContext(), "salvarLote"));
    }

    @Test
    void manifestsOfTheOwnNoteAndOfTheClientTakingTheService() throws Exception {
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setIdentificador(998811L);
        // Only id and version are set; the job reaches manifest 998812 through the man_cte_nfe row
        // linking it to note 998811.
        nota.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        // Unit 998811 is the service taker of CT-e 998812, whose only manifest is 998812.
        unidade.setIdentificador(998811L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("NOTA_PROPRIA", nota);
        r.setAttribute("UNIDADE_FAT_CLIENTE", unidade);
        // Both lookups share one request holding both attributes.
        assertEquals(Arrays.asList(998812L), ids(new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_NOTA_PROPRIA)));
        assertEquals(Arrays.asList(998812L), ids(new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CLIENTE_TOMADOR_SERVICO)));
    }

    @Test
    void manifestsOfTheCte() throws Exception {
        Cte cte = new Cte();
        cte.setIdentificador(998812L);
        // A stored CT-e carries its version (data_atualizacao).
        cte.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("CTE", cte);
        // CT-e 998812 is linked only to manifest 998812, which is returned despite its status 101.
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CTE);
        assertEquals(Arrays.asList(998812L), ids(found));
    }
}
