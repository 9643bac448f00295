/*
 * Stores three states, two NF-e layout versions and three connection settings, each linked to one
 * state, then asks ServiceConfConexaoNFeUF for a state's settings of one version code and compares
 * the ids. The nested Caller loads the state in its own service call and runs the lookup from
 * there. The helpers below insert the rows before each test and remove them after it.
 */
package selverio.service.impl.confconexaonfeuf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ConfConexaoNFeUF;
import selverio.model.vo.UnidadeFederativa;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The NF-e connection settings of a state for a layout version, through the service's execute.
 */
public class ServiceConfConexaoNFeUFTest {

    /**
     * Runs the lookup the way the NF-e utilities do: with the stored state, in the caller's
     * transaction.
     */
    public static class Caller extends CoreService {

        /**
         * Loads the UF entity by "idUf" in the current session and passes it to the lookup under
         * "uf", with the version code text under "versaoNFe". Returns the ids of the settings the
         * lookup gives back, in that order.
         */
        public Object confs(CoreRequestContext r) throws Exception {
            UnidadeFederativa uf = CoreBdUtil.getInstance().getSession().get(UnidadeFederativa.class, (Long) r.getAttribute("idUf"));
            CoreRequestContext job = CoreRequestContext.newInstance().setAttribute("uf", uf).setAttribute("versaoNFe", r.getAttribute("versao"));
            List<Long> ids = new ArrayList<>();
            for (Object o : (List) new ServiceConfConexaoNFeUF().execute(job, ServiceConfConexaoNFeUF.GET_CONF_CONEXAO_NFE_UF_TP_AMB)) {
                ids.add(((ConfConexaoNFeUF) o).getIdentificador());
            }
            return ids;
        }
    }

    /**
     * Builds one settings insert. The loop adds 18 equal url values, one for each of the nine url
     * pairs (a _hom and a _prod column each), so with the id, the server and the version the 21
     * values line up with the 21 columns.
     */
    private static String conf(int id, int versao) {
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            urls.append(", 'http://127.0.0.1/ws'");
        }
        return "insert into conf_conexao_nfe_uf (id_conf_conexao_nfe_uf, servidor, url_nfe_canc_hom, url_nfe_canc_prod, url_nfe_cons_cad_hom, url_nfe_cons_cad_prod, "
                + "url_nfe_cons_hom, url_nfe_cons_prod, url_nfe_distribuicao_hom, url_nfe_distribuicao_prod, url_nfe_inut_hom, url_nfe_inut_prod, "
                + "url_nfe_recep_hom, url_nfe_recep_prod, url_nfe_nfe_rep_evt_hom, url_nfe_nfe_rep_evt_prod, url_nfe_ret_rec_hom, url_nfe_ret_rec_prod, "
                + "url_nfe_stat_serv_hom, url_nfe_stat_serv_prod, id_versao_nfe) values (" + id + ", '127.0.0.1'" + urls + ", " + versao + ")";
    }

    /**
     * Deletes the state links first, then the settings, versions and states they point to.
     */
    private static final String[] CLEANUP = {
        "delete from conf_conexao_nfe_uf_uf where id_conf_conexao_nfe_uf between 992001 and 992003",
        "delete from conf_conexao_nfe_uf where id_conf_conexao_nfe_uf between 992001 and 992003",
        "delete from versao_nfe where id_versao_nfe in (992001, 992002)",
        "delete from uf where id_uf between 992001 and 992003"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        // Settings 992001 (version 4.00) go to state 992001, 992002 (version 3.10) to state
        // 992003, and 992003 (version 4.00) to state 992002. The links are inserted last, after
        // the rows they join.
        sql("insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (992001, '9921', 'UF TESTE A', 0, 'Y1')",
            "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (992002, '9922', 'UF TESTE B', 0, 'Y2')",
            "insert into uf (id_uf, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (992003, '9923', 'UF TESTE C', 0, 'Y3')",
            "insert into versao_nfe (id_versao_nfe, codigo, descricao) values (992001, '4.00', 'NFE 4.00 TESTE')",
            "insert into versao_nfe (id_versao_nfe, codigo, descricao) values (992002, '3.10', 'NFE 3.10 TESTE')",
            conf(992001, 992001), conf(992002, 992002), conf(992003, 992001),
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (992001, 992001)",
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (992002, 992003)",
            "insert into conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf, id_uf) values (992003, 992002)");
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

    /**
     * The version is given as its code text, 4.00, not as the versao_nfe id.
     */
    private static List<Long> confs(Long uf, String versao) throws Exception {
        return (List<Long>) new Caller().execute(CoreRequestContext.newInstance().setAttribute("idUf", uf).setAttribute("versao", versao), "confs");
    }

    @Test
    void onlyTheSettingsOfTheStateAndVersion() throws Exception {
        // State 992002 is linked only to settings 992003, so the match follows the link table and
        // not equal ids.
        assertEquals(Arrays.asList(992003L), confs(992002L, "4.00"));
        // State 992001 gets its own settings 992001, which are of version 4.00.
        assertEquals(Arrays.asList(992001L), confs(992001L, "4.00"));
        // The state's only settings are of another version.
        assertEquals(new ArrayList<Long>(), confs(992003L, "4.00"));
    }
}
