/*
 * Seeds two states, one MDF-e settings row and a link from that row to the first state only, then
 * asks the service for each state's settings. The linked state must get the row and the unlinked
 * one null. Fixture SQL goes through the nested ServiceSql, so every batch runs inside a service
 * call, and the cleanup runs before the setup as well as after each test, so rows left by an
 * interrupted run cannot clash with the fixed 99884x ids.
 */
package selverio.service.impl.manifestocteeletronico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ConfConexaoManifestoCteUF;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The MDF-e web-service settings that serve a state, found through execute.
 */
public class ServiceConfConexaoManifestoCteUFTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each entry of the "sql" list as a native update on the session of the current call,
         * in list order, so each array must list referenced rows first; returns null because
         * callers need only the side effects.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * States come first and the settings row next, because the link row refers to both.
     */
    private static final String[] SETUP = {
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (998841, current_timestamp, '998841', 'UF MDFE A', 0, 'Y1')",
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (998842, current_timestamp, '998842', 'UF MDFE B', 0, 'Y2')",
        "insert into conf_con_manifesto_cte_uf (id_conf_con_manifesto_cte_uf, servidor, url_recepcao_prod) values (998841, 'SVRS', 'http://127.0.0.1:8089/mdfe')",
        "insert into conf_con_manifesto_cte_uf_uf (id_conf_con_manifest_uf, id_uf) values (998841, 998841)"
    };

    /**
     * Reverse order of SETUP: the link row goes before the settings and the states it refers to.
     * Deleting absent rows does nothing, so the same list also serves before setup.
     */
    private static final String[] CLEANUP = {
        "delete from conf_con_manifesto_cte_uf_uf where id_conf_con_manifest_uf = 998841",
        "delete from conf_con_manifesto_cte_uf where id_conf_con_manifesto_cte_uf = 998841",
        "delete from uf where id_uf in (998841, 998842)"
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

    private static UnidadeFederativa uf(Long id) throws Exception {
        // Loads the stored state through its DAO, so the service receives a persisted instance and
        // not a bare id.
        return (UnidadeFederativa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOUnidadeFederativa(), id);
    }

    @Test
    void settingsOfTheState() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("uf", uf(998841L));
        ConfConexaoManifestoCteUF c = (ConfConexaoManifestoCteUF) new ServiceConfConexaoManifestoCteUF().execute(r, ServiceConfConexaoManifestoCteUF.GET_CONF_CONEXAO_MANIFESTO_CTE_UF_TP_AMB);
        assertEquals(998841L, c.getIdentificador());

        // The same request with "uf" replaced: state 998842 has no link row, so the job returns
        // null instead of throwing.
        r.setAttribute("uf", uf(998842L));
        assertNull(new ServiceConfConexaoManifestoCteUF().execute(r, ServiceConfConexaoManifestoCteUF.GET_CONF_CONEXAO_MANIFESTO_CTE_UF_TP_AMB));
    }
}
