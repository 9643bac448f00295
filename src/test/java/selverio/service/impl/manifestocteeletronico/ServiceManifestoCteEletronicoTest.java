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

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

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
        "insert into evt_enc_manifesto (id_evt_enc_manifesto, data_cadastro, id_empresa, id_manifesto_cte_eletronico) values (998811, current_date, 998811, 998813)"
    };

    private static final String[] CLEANUP = {
        "delete from evt_enc_manifesto where id_evt_enc_manifesto = 998811",
        "delete from man_cte_cte where id_man_cte_cte between 998811 and 998812",
        "delete from man_cte_eletronico where id_man_cte_eletronico between 998811 and 998813",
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

    private static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(998811L);
        return e;
    }

    private static ManifestoCteEletronico manifesto(Long id) throws Exception {
        return (ManifestoCteEletronico) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore(), id);
    }

    private static List<Long> ids(Object found) {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) found) {
            ids.add(o instanceof Cte ? ((Cte) o).getIdentificador() : ((ManifestoCteEletronico) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void approvedCtesOutsideEveryLiveManifest() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EMPRESA", empresa());
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_CTE_NAO_MANIFESTO_CTE);
        assertEquals(Arrays.asList(998812L, 998813L), ids(found));
    }

    @Test
    void approvedManifestsWithoutClosing() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EMPRESA", empresa());
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CTE_PARA_ENCERRAR);
        assertEquals(Arrays.asList(998811L), ids(found));
    }

    @Test
    void closingEventOfTheManifest() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("MANIFESTO_CTE", manifesto(998813L));
        EventoEncerramentoManifestoCte e = (EventoEncerramentoManifestoCte) new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE);
        assertEquals(998811L, e.getIdentificador());

        r.setAttribute("MANIFESTO_CTE", manifesto(998811L));
        assertNull(new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE));
    }

    @Test
    void manifestsOfTheCte() throws Exception {
        Cte cte = new Cte();
        cte.setIdentificador(998812L);
        // A stored CT-e carries its version (data_atualizacao).
        cte.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("CTE", cte);
        Object found = new ServiceManifestoCteEletronico().execute(r, ServiceManifestoCteEletronico.PESQUISAR_MANIFESTO_CTE);
        assertEquals(Arrays.asList(998812L), ids(found));
    }
}
