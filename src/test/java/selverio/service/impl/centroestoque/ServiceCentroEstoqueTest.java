/*
 * Tests three lookups of ServiceCentroEstoque. The fixture holds a company, a partner person, and
 * four stock centres coded as a tree: '01' above '01.01' and '01.02', and '02.01' owned by the
 * partner. It also holds a product whose location name matches one centre's description except for
 * case. Raw SQL runs through ServiceSql, which the cost-centre test also uses. Before each test,
 * store clears and reinserts the fixture. Request entities are either built in memory with only an
 * id or read by primary key through the DAO factory.
 */
package selverio.service.impl.centroestoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Stock centres stored on the Firebird database set up by scripts/setup-db.sh, looked up through
 * the service's execute.
 */
public class ServiceCentroEstoqueTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each string of the "sql" list as a native update on the current session, in list
         * order, and returns null. A failing statement throws and the remaining ones do not run.
         * Callers invoke it by the name string "executarSql", which must match this method.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Tuple order: id, weight and volume capacity, update and creation dates, description,
     * company, tipo_centro_estoque, tipo_sintetico_analitico, code, partner.
     */
    private static final String CENTRO = "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, "
            + "descricao, id_empresa, tipo_centro_estoque, tipo_sintetico_analitico, codigo, id_parceiro) values ";

    /**
     * 991601 ('01') has tipo_sintetico_analitico 0 and the others 1. 991602 is the only centre
     * with tipo_centro_estoque 0. Only 991604 has a partner, 991602. The location 'teste m
     * expedicao' differs from 991603's description only in case.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991601, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991602, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991601, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991602, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991601, 1, current_date, 0, 'EMPRESA ESTOQUE', 991601, 991601)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991602, 1, current_date, 0, 'PARCEIRO ESTOQUE', 991602, 991602)",
        "insert into empresa (id_emp, id_pessoa) values (991601, 991601)",
        CENTRO + "(991601, 0, 0, current_timestamp, current_date, 'TESTE M GERAL', 991601, 9, 0, '01', null)",
        CENTRO + "(991602, 0, 0, current_timestamp, current_date, 'TESTE M PADRAO', 991601, 0, 1, '01.01', null)",
        CENTRO + "(991603, 0, 0, current_timestamp, current_date, 'TESTE M EXPEDICAO', 991601, 9, 1, '01.02', null)",
        CENTRO + "(991604, 0, 0, current_timestamp, current_date, 'TESTE M PARCEIRO', 991601, 9, 1, '02.01', 991602)",
        "insert into localizacao (id_localizacao, data_atualizacao, data_cadastro, nome, id_empresa) values (981001, current_timestamp, current_date, 'teste m expedicao', 991601)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (981001, current_timestamp, current_date, 'ESPECIE 981001', 991601)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (981001, current_timestamp, 'U981')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida, id_localizacao) values (981001, 0, 1, current_timestamp, current_date, 0, 'PRODUTO 981001', 0, 0, 1, 991601, 981001, 981001, 981001)"
    };

    /**
     * The product goes first because it references the unit, species and location. The centres go
     * before the company, and the persons before their addresses and complements.
     */
    private static final String[] CLEANUP = {
        "delete from produto where id_produto = 981001",
        "delete from unidade_medida where id_unidade_medida = 981001",
        "delete from especie where id_especie = 981001",
        "delete from localizacao where id_localizacao = 981001",
        "delete from centro_estoque where id_centro_estoque between 991601 and 991604",
        "delete from empresa where id_emp = 991601",
        "delete from pessoa where id_pessoa in (991601, 991602)",
        "delete from endereco where id_endereco in (991601, 991602)",
        "delete from complemento where id_complemento in (991601, 991602)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Removes rows left by an aborted run before the fixed-id inserts.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Wraps the varargs as a list in the "sql" attribute that executarSql reads.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Reads the stored row by primary key, so the centre carries its persisted code and type
     * fields.
     */
    private static CentroEstoque centro(Long id) throws Exception {
        return (CentroEstoque) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCentroEstoque(), id);
    }

    /**
     * An unsaved company holding only its id, enough to identify it in a request.
     */
    private static Empresa empresa(Long id) {
        Empresa e = new Empresa();
        e.setIdentificador(id);
        return e;
    }

    /**
     * An unsaved person holding only its id.
     */
    private static Pessoa pessoa(Long id) {
        Pessoa p = new Pessoa();
        p.setIdentificador(id);
        return p;
    }

    /**
     * Asks for the default centre of company 991601 for the given partner, which may be null, and
     * returns the id of the centre found.
     */
    private static Long padrao(Pessoa parceiro) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", empresa(991601L));
        r.setAttribute("parceiro", parceiro);
        return ((CentroEstoque) new ServiceCentroEstoque().execute(r, ServiceCentroEstoque.FIND_CENTRO_ESTOQUE_PADRAO_EMPRESA)).getIdentificador();
    }

    @Test
    void partnerCentreFirstThenTheCompanyDefault() throws Exception {
        // Partner 991602 owns centre 991604.
        assertEquals(991604L, padrao(pessoa(991602L)));
        // With no partner, the result is 991602, the company's only centre with
        // tipo_centro_estoque 0.
        assertEquals(991602L, padrao(null));
        // A partner without a centre of its own gets the company default.
        assertEquals(991602L, padrao(pessoa(991601L)));

        // After this update no centre of the company has type 0, so the lookup without a partner
        // throws ExceptionService; remove deletes the changed row afterwards.
        sql("update centro_estoque set tipo_centro_estoque = 9 where id_centro_estoque = 991602");
        assertThrows(ExceptionService.class, () -> padrao(null));
    }

    @Test
    void analyticCentresUnderASyntheticOne() throws Exception {
        // The synthetic centre '01' is read from the database so that its code is present.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("centroEstoque", centro(991601L));
        List<CentroEstoque> found = (List<CentroEstoque>) new ServiceCentroEstoque().execute(r, ServiceCentroEstoque.FIND_CENTRO_ESTOQUE_ANALITICO);
        List<Long> ids = new ArrayList<>();
        for (CentroEstoque c : found) {
            ids.add(c.getIdentificador());
        }
        // The analytic centres coded under '01' come back in code order; 991604 ('02.01') falls
        // outside.
        assertEquals(Arrays.asList(991602L, 991603L), ids);
    }

    @Test
    void centreNamedAsTheProductLocation() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The product is read from the database, so its location with the name 'teste m expedicao'
        // is attached.
        r.setAttribute("produto", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), 981001L));
        r.setAttribute("empresa", empresa(991601L));
        CentroEstoque c = (CentroEstoque) new ServiceCentroEstoque().execute(r, ServiceCentroEstoque.FIND_CENTRO_ESTOQUE_POR_LOCALIZACAO_PRODUTOS);
        // 991603 is the centre whose description equals the location name apart from case.
        assertEquals(991603L, c.getIdentificador());
    }
}
