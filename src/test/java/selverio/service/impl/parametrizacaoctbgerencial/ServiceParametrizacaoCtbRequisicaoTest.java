/*
 * Checks how the requisition parametrization for a product is chosen and queried. Two tests build
 * parametrizations in memory and hand the candidate list to FIND_PARAMETRIZACAO_CTB_REQUISICAO
 * through find; nothing is stored for those. The third test writes a small graph under ids 974101
 * to 974103, runs the group and product jobs through RhTestData, and deletes the graph both before
 * and after, even when an assertion fails. The helpers parametrizacao, produto and the two id
 * overloads build the in-memory entities with both sides of each link set.
 */
package selverio.service.impl.parametrizacaoctbgerencial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionParametrizacaoCtbRequisicaoNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbProduto;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.ParametrizacaoCtbSubEspecie;
import selverio.model.vo.Produto;
import selverio.model.vo.SubEspecie;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * Which requisition parametrization applies to a product (ServiceParametrizacaoCtbRequisicao.
 * findParametrizacaoCtbRequisicao over the parametrizations the caller hands in): the one naming
 * the product wins over the one naming its subspecies, only for the requisition nature asked,
 * and none found is an error; on parametrizations the test stores, those of a company group
 * for a product (by the product or its subspecies), their natures, and whether one names the
 * product.
 */
public class ServiceParametrizacaoCtbRequisicaoTest {

    /**
     * In-memory entities with small ids, never stored. Both products share subspecies 1, so a
     * product with no parametrization of its own can still match through it.
     */
    private final SubEspecie subEspecie = id(new SubEspecie(), 1L);
    private final Produto produto = produto(1L, subEspecie);
    private final Produto outroProduto = produto(2L, subEspecie);
    private final NaturezaRequisicao consumo = id(new NaturezaRequisicao(), 1L);
    private final NaturezaRequisicao manutencao = id(new NaturezaRequisicao(), 2L);

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void productParametrizationWinsOverSubspeciesOfTheSameNature() throws Exception {
        // The list puts the other nature first and the subspecies match before the product match,
        // so the product winning does not come from list position.
        ParametrizacaoCtbRequisicao porSubEspecie = parametrizacao(10L, consumo, null, subEspecie);
        ParametrizacaoCtbRequisicao porProduto = parametrizacao(11L, consumo, produto, null);
        ParametrizacaoCtbRequisicao outraNatureza = parametrizacao(12L, manutencao, produto, null);
        List<ParametrizacaoCtbRequisicao> todas = Arrays.asList(outraNatureza, porSubEspecie, porProduto);

        // assertSame checks that the very instance from the list is returned, not an equal copy.
        assertSame(porProduto, find(produto, consumo, todas));
        // The other nature's parametrization also names the product, and it is picked only when
        // that nature is asked for.
        assertSame(outraNatureza, find(produto, manutencao, todas));
        // a product no parametrization names falls back to its subspecies
        assertSame(porSubEspecie, find(outroProduto, consumo, todas));
    }

    @Test
    void noParametrizationForTheNatureIsAnError() {
        List<ParametrizacaoCtbRequisicao> todas = Arrays.asList(parametrizacao(13L, consumo, produto, null));
        // The only candidate is for consumo, so asking for manutencao finds nothing.
        ExceptionService e = assertThrows(ExceptionService.class, () -> find(produto, manutencao, todas));
        // The specific not-found exception is carried as the cause of the ExceptionService the job
        // throws.
        assertInstanceOf(ExceptionParametrizacaoCtbRequisicaoNotFound.class, e.getCause());
    }

    /**
     * The fixed columns use company, species and unit 974101. The value list is left open so each
     * use appends its own id_produto and id_sub_especie and closes it.
     */
    private static final String PRODUTO = "insert into produto (aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
        + "id_empresa, id_especie, id_unidade_medida, id_produto, id_sub_especie) values (0, 1, current_timestamp, current_date, 0, 'PRODUTO 974101', 0, 0, 0, 974101, 974101, 974101, ";

    /**
     * Each use appends the id, the two timestamps, account 974101, management plan 974101, the
     * nature and the company group (or null), then closes the list.
     */
    private static final String PARAMETRIZACAO = "insert into parametrizacao_ctb_req (id_parametrizacao_ctb_req, data_atualizacao, data_cadastro, id_plano_conta, id_plano_ctb_gerencial, "
        + "id_natureza_requisicao, id_grupo_empresa) values (";

    /** Parametrization 974101 names product 974101, 974102 its subspecies, 974103 has no group. */
    private static final String[] PARAM = {
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, descricao) values (974101, current_timestamp, 'GRUPO 974101')",
        "insert into complemento (id_complemento, data_atualizacao) values (974101, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (974101, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (974101, 1, current_timestamp, current_date, 0, 'EMPRESA 974101', 974101, 974101)",
        "insert into empresa (id_emp, id_pessoa, id_grupo_empresa) values (974101, 974101, 974101)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (974101, current_timestamp, current_date, 'ESPECIE 974101', 974101)",
        "insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (974101, current_timestamp, current_date, 'SUB 974101', 974101)",
        "insert into sub_especie (id_sub_especie, data_atualizacao, data_cadastro, nome, id_especie) values (974102, current_timestamp, current_date, 'SUB 974102', 974101)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (974101, current_timestamp, 'U97410')",
        PRODUTO + "974101, 974101)", PRODUTO + "974102, 974102)",
        "insert into plano_conta (id_plano_conta, codigo, data_cadastro, descricao, marca) values (974101, '9741010000', current_date, 'CONTA 974101', 1)",
        "insert into plano_conta_gerencial (id_plano_conta_gerencial, data_atualizacao, data_cadastro, descricao) values (974101, current_timestamp, current_date, 'GER 974101')",
        "insert into natureza_requisicao (id_natureza_requisicao, descricao) values (974101, 'CONSUMO 974101')",
        "insert into natureza_requisicao (id_natureza_requisicao, descricao) values (974102, 'MANUTENCAO 974102')",
        "insert into natureza_requisicao (id_natureza_requisicao, descricao) values (974103, 'OUTRA 974103')",
        PARAMETRIZACAO + "974101, current_timestamp, current_date, 974101, 974101, 974101, 974101)",
        PARAMETRIZACAO + "974102, current_timestamp, current_date, 974101, 974101, 974102, 974101)",
        PARAMETRIZACAO + "974103, current_timestamp, current_date, 974101, 974101, 974103, null)",
        "insert into parametrizacao_ctb_prod (id_parametrizacao_ctb_prod, id_produto, id_parametrizacao_ctb_req) values (974101, 974101, 974101)",
        "insert into parametrizacao_ctb_prod (id_parametrizacao_ctb_prod, id_produto, id_parametrizacao_ctb_req) values (974103, 974101, 974103)",
        "insert into parametrizacao_ctb_sub_esp (id_parametrizacao_ctb_sub_esp, id_sub_especie, id_parametrizacao_ctb_req) values (974102, 974101, 974102)"
    };

    /**
     * Deletes run from dependent tables to referenced ones, the reverse of the inserts in PARAM.
     */
    private static final String[] PARAM_CLEANUP = {
        "delete from parametrizacao_ctb_sub_esp where id_parametrizacao_ctb_sub_esp = 974102",
        "delete from parametrizacao_ctb_prod where id_parametrizacao_ctb_prod between 974101 and 974103",
        "delete from parametrizacao_ctb_req where id_parametrizacao_ctb_req between 974101 and 974103",
        "delete from natureza_requisicao where id_natureza_requisicao between 974101 and 974103",
        "delete from plano_conta_gerencial where id_plano_conta_gerencial = 974101",
        "delete from plano_conta where id_plano_conta = 974101",
        "delete from produto where id_produto between 974101 and 974102",
        "delete from unidade_medida where id_unidade_medida = 974101",
        "delete from sub_especie where id_sub_especie between 974101 and 974102",
        "delete from especie where id_especie = 974101",
        "delete from empresa where id_emp = 974101",
        "delete from pessoa where id_pessoa = 974101",
        "delete from endereco where id_endereco = 974101",
        "delete from complemento where id_complemento = 974101",
        "delete from grupo_empresa where id_grupo_empresa = 974101"
    };

    @Test
    void parametrizacoesGravadasDoGrupoParaOProduto() throws Exception {
        // Clearing first removes rows an interrupted earlier run may have left, so the fixed
        // inserts do not collide.
        RhTestData.sql(PARAM_CLEANUP);
        try {
            RhTestData.sql(PARAM);
            GrupoEmpresa grupo = RhTestData.carregar(GrupoEmpresa.class, 974101L);
            Produto p1 = RhTestData.carregar(Produto.class, 974101L);
            Produto p2 = RhTestData.carregar(Produto.class, 974102L);
            // Product 974101 is named by parametrization 974101 and reached by 974102 through
            // subspecies 974101. Parametrization 974103 also names it but has no group, so it is
            // left out. Product 974102 has subspecies 974102, which no parametrization names, so
            // nothing comes back.
            assertEquals("[974101, 974102]", ids(doGrupo(grupo, p1, ServiceParametrizacaoCtbRequisicao.FIND_TODAS_PARAMETRIZACAO_CTB_REQUISICAO)));
            assertEquals("[]", ids(doGrupo(grupo, p2, ServiceParametrizacaoCtbRequisicao.FIND_TODAS_PARAMETRIZACAO_CTB_REQUISICAO)));
            // The natures are those of parametrizations 974101 and 974102.
            assertEquals("[974101, 974102]", ids(doGrupo(grupo, p1, ServiceParametrizacaoCtbRequisicao.FIND_NATUREZA_REQUISICAO_PRODUTO)));
            // With no group, nothing comes back, not even 974103, whose group is null.
            assertEquals("[]", ids(doGrupo(null, p1, ServiceParametrizacaoCtbRequisicao.FIND_NATUREZA_REQUISICAO_PRODUTO)));
            assertEquals(Boolean.TRUE, existe(974101L, p1));
            // 974102 covers the product through its subspecies only
            assertEquals(Boolean.FALSE, existe(974102L, p1));
        } finally {
            // Runs in finally so the rows are removed even when an assertion fails.
            RhTestData.sql(PARAM_CLEANUP);
        }
    }

    /**
     * Loads the stored parametrization by id and asks whether it names the product directly.
     */
    private static Object existe(Long parametrizacao, Produto p) throws Exception {
        return RhTestData.run(new ServiceParametrizacaoCtbRequisicao(), ServiceParametrizacaoCtbRequisicao.EXISTS_PRODUTO_PARAMETRIZACAO,
            "produto", p, "parametrizacaoCtbRequisicao", RhTestData.carregar(ParametrizacaoCtbRequisicao.class, parametrizacao));
    }

    private static List<?> doGrupo(GrupoEmpresa grupo, Produto p, String job) throws Exception {
        // Both group jobs read the same two keys, so one helper serves both.
        return (List<?>) RhTestData.run(new ServiceParametrizacaoCtbRequisicao(), job, "grupoEmpresa", grupo, "produto", p);
    }

    private static String ids(List<?> lista) {
        // A TreeSet sorts ids and drops duplicates, and its toString gives the "[a, b]" form the
        // assertions compare, or "[]" when the list is empty. Elements other than the two expected
        // types throw ClassCastException.
        TreeSet<Long> ids = new TreeSet<>();
        for (Object o : lista) {
            ids.add(o instanceof NaturezaRequisicao ? ((NaturezaRequisicao) o).getIdentificador() : ((ParametrizacaoCtbRequisicao) o).getIdentificador());
        }
        return ids.toString();
    }

    /**
     * The candidates are handed to the job under parametrizacoes together with the product and the
     * nature it should choose for.
     */
    private Object find(Produto p, NaturezaRequisicao n, List<ParametrizacaoCtbRequisicao> todas) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", p);
        r.setAttribute("naturezaRequisicao", n);
        r.setAttribute("parametrizacoes", todas);
        return new ServiceParametrizacaoCtbRequisicao().execute(r, ServiceParametrizacaoCtbRequisicao.FIND_PARAMETRIZACAO_CTB_REQUISICAO);
    }

    /**
     * Builds a parametrization naming a product, a subspecies, both or neither, depending on which
     * arguments are non-null. Each link row points back to the parametrization and is added to the
     * collection its getter returns.
     */
    private static ParametrizacaoCtbRequisicao parametrizacao(Long id, NaturezaRequisicao natureza, Produto produto, SubEspecie subEspecie) {
        ParametrizacaoCtbRequisicao p = new ParametrizacaoCtbRequisicao();
        p.setIdentificador(id);
        p.setNaturezaRequisicao(natureza);
        if (produto != null) {
            ParametrizacaoCtbProduto pp = new ParametrizacaoCtbProduto();
            pp.setProduto(produto);
            pp.setParametrizacaoCtbRequisicao(p);
            p.getParametrizacaoCtbProduto().add(pp);
        }
        if (subEspecie != null) {
            ParametrizacaoCtbSubEspecie ps = new ParametrizacaoCtbSubEspecie();
            ps.setSubEspecie(subEspecie);
            ps.setParametrizacaoCtbRequisicao(p);
            p.getParametrizacaoCtbEspecie().add(ps);
        }
        return p;
    }

    /**
     * The name is derived from the id, for example "Produto 1".
     */
    private static Produto produto(Long id, SubEspecie subEspecie) {
        Produto p = new Produto();
        p.setIdentificador(id);
        p.setNome("Produto " + id);
        p.setSubEspecie(subEspecie);
        return p;
    }

    private static SubEspecie id(SubEspecie s, Long id) {
        s.setIdentificador(id);
        return s;
    }

    /**
     * Unlike the subspecies overload, this one also sets a description derived from the id, for
     * example "Natureza 2".
     */
    private static NaturezaRequisicao id(NaturezaRequisicao n, Long id) {
        n.setIdentificador(id);
        n.setDescricao("Natureza " + id);
        return n;
    }
}
