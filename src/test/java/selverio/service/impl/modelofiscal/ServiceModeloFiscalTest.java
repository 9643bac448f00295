/*
 * Stores a company, two states, two person categories, an operation nature, a product and four
 * fiscal models before each test, and deletes them after it. It then checks the models that
 * ServiceModeloFiscal.execute and the model utility return for a buyer's state, category and CPF
 * or CNPJ. The link rows join each model to the product, category 991911, the nature and the
 * company, but to only one state. This makes the state, the registration type and the active flag
 * the only things that tell the models apart. Stored entities are loaded in separate transactions
 * and put in a CoreRequestContext as the service's inputs.
 */
package selverio.service.impl.modelofiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.hibernate.Session;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionModeloFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;
import selverio.utilities.CoreUtilityFactory;

/**
 * Fiscal model look-ups on four stored models of one product, person category and operation
 * nature: 991911 (CNPJ buyers, state ZA), 991912 (CPF buyers, ZA), 991913 (both, ZB only) and
 * 991914 (inactive, ZA, both).
 */
public class ServiceModeloFiscalTest {

    /**
     * In the value tuples, the tenth column (tipo_inscricao_federal) is 0 for the CNPJ model, 1
     * for the CPF model and 2 for the models that take both. The second column (ativo) is 0 only
     * for 991914.
     */
    private static final String MODELO = "insert into modelo_fiscal (id_modelo_fiscal, ativo, cfop, data_cadastro, descricao, gerar_financeiro, "
            + "movimentacao_fisica, opcao_contabilizacao, tipo_inscricao_estadual, tipo_inscricao_federal, valor_minimo_ir, valor_minimo_iss, "
            + "valor_minimo_outros, id_empresa, suframa) values ";

    /**
     * Parents are inserted before the rows that refer to them: complement and address before
     * person, person before company, and species and unit before product.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991911, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991911, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991911, 1, current_date, 0, 'EMPRESA MODELO', 991911, 991911)",
        "insert into empresa (id_emp, id_pessoa) values (991911, 991911)",
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991911, current_timestamp, '91', 'UF TESTE A', 0, 'ZA')",
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991912, current_timestamp, '92', 'UF TESTE B', 0, 'ZB')",
        "insert into categoria_pessoa (id_categoria_pessoa, data_atualizacao, data_cadastro, descricao, id_empresa) values (991911, current_timestamp, current_date, 'CAT MODELO', 991911)",
        "insert into categoria_pessoa (id_categoria_pessoa, data_atualizacao, data_cadastro, descricao, id_empresa) values (991912, current_timestamp, current_date, 'CAT SEM MODELO', 991911)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) values (991911, 1, current_timestamp, current_date, 'VENDA MODELO', 1, '1', 0, 991911)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991911, current_timestamp, current_date, 'ESPECIE MODELO', 991911)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991911, current_timestamp, 'ZZ')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, "
            + "peso_unitario, id_empresa, id_especie, id_unidade_medida) values (991911, 0, 1, current_timestamp, current_date, 2, 'PRODUTO MODELO', 0, 0, 0, 991911, 991911, 991911)",
        MODELO + "(991911, 1, '991', current_date, 'MOD CNPJ', 0, 1, 0, 2, 0, 0, 0, 0, 991911, 0)",
        MODELO + "(991912, 1, '991', current_date, 'MOD CPF', 0, 1, 0, 2, 1, 0, 0, 0, 991911, 0)",
        MODELO + "(991913, 1, '991', current_date, 'MOD AMBOS ZB', 0, 1, 0, 2, 2, 0, 0, 0, 991911, 0)",
        MODELO + "(991914, 0, '991', current_date, 'MOD INATIVO', 0, 1, 0, 2, 2, 0, 0, 0, 991911, 0)",
    };

    /**
     * Link tables go first, then models, then product and the base rows, in reverse of SETUP, so
     * foreign keys never block a delete.
     */
    private static final String[] CLEANUP = {
        "delete from uf_modelo_faturamento where id_modelo_faturamento between 991911 and 991914",
        "delete from modelo_fiscal_empresa where id_modelo_fiscal between 991911 and 991914",
        "delete from categoria_pessoa_mod_fiscal where id_modelo_fiscal between 991911 and 991914",
        "delete from natureza_operacao_mod_fiscal where id_modelo_fiscal between 991911 and 991914",
        "delete from produto_mod_faturamento where id_produto = 991911",
        "delete from modelo_fiscal_produto where id_modelo_fiscal between 991911 and 991914",
        "delete from modelo_fiscal where id_modelo_fiscal between 991911 and 991914",
        "delete from produto where id_produto = 991911",
        "delete from unidade_medida where id_unidade_medida = 991911",
        "delete from especie where id_especie = 991911",
        "delete from natureza_operacao where id_natureza_operacao = 991911",
        "delete from categoria_pessoa where id_categoria_pessoa in (991911, 991912)",
        "delete from uf where id_uf in (991911, 991912)",
        "delete from empresa where id_emp = 991911",
        "delete from pessoa where id_pessoa = 991911",
        "delete from endereco where id_endereco = 991911",
        "delete from complemento where id_complemento = 991911"
    };

    @BeforeAll
    static void boot() {
        // Starts the application once for the class, before any session or transaction is used.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing before inserting lets a test start clean even if an earlier teardown did not
        // run.
        TxService.sql(CLEANUP);
        List<String> sql = new ArrayList<>(List.of(SETUP));
        // Each model m gets its own link rows with id m. Only 991913 is tied to state 991912 (ZB);
        // the other three are tied to 991911 (ZA).
        for (int m = 991911; m <= 991914; m++) {
            sql.add("insert into modelo_fiscal_produto (id_modelo_fiscal_prod, data_atualizacao, id_modelo_fiscal) values (" + m + ", current_timestamp, " + m + ")");
            sql.add("insert into produto_mod_faturamento (id_produto_mod_faturamento, id_modelo_faturamento_prod, id_produto) values (" + m + ", " + m + ", 991911)");
            sql.add("insert into categoria_pessoa_mod_fiscal (id_categoria_pessoa_mod_fiscal, id_categoria_pessoa, id_modelo_fiscal) values (" + m + ", 991911, " + m + ")");
            sql.add("insert into natureza_operacao_mod_fiscal (id_natureza_operacao_mod_fiscal, id_modelo_fiscal, id_natureza_operacao) values (" + m + ", " + m + ", 991911)");
            sql.add("insert into modelo_fiscal_empresa (id_modelo_fiscal, id_empresa) values (" + m + ", 991911)");
            sql.add("insert into uf_modelo_faturamento (id_modelo_faturamento, id_uf_modelou_faturamento) values (" + m + ", " + (m == 991913 ? 991912 : 991911) + ")");
        }
        TxService.sql(sql.toArray(new String[0]));
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql(CLEANUP);
    }

    /**
     * The stored row, loaded in its own transaction (the versioned entities must carry their
     * version to be query parameters).
     */
    private static <T> T load(Class<T> classe, long id) throws Exception {
        // The session's get is run inside TxService.tx, and the result is cast unchecked to the
        // requested class.
        return (T) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(classe, id));
    }

    /**
     * Builds the lookup inputs: the state and category vary, while the product, nature, company
     * and exempt state registration are fixed. cnpjCpf is passed formatted, with its punctuation.
     */
    private static CoreRequestContext pedido(long uf, long categoria, String cnpjCpf) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("categoria", load(CategoriaPessoa.class, categoria));
        r.setAttribute("produto", load(Produto.class, 991911));
        r.setAttribute("uf", load(UnidadeFederativa.class, uf));
        r.setAttribute("natureza", load(NaturezaOperacao.class, 991911));
        r.setAttribute("cnpjCpf", cnpjCpf);
        r.setAttribute("inscEstadual", "ISENTO");
        r.setAttribute("empresa", load(Empresa.class, 991911));
        return r;
    }

    private static List<Long> ids(Object lista) {
        List<Long> r = new ArrayList<>();
        // Assumes the result is a List of ModeloFiscal; any other element type fails with a
        // ClassCastException.
        for (Object o : (List) lista) {
            r.add(((ModeloFiscal) o).getIdentificador());
        }
        return r;
    }

    @Test
    void modelsOfTheOperationByRegistrationTypeAndState() throws Exception {
        ServiceModeloFiscal s = new ServiceModeloFiscal();
        // A 14-digit (CNPJ) buyer takes the CNPJ model; the "both" model stands in state ZB and the
        // inactive one is left out.
        assertEquals(List.of(991911L), ids(s.execute(pedido(991911, 991911, "11.222.333/0001-81"), ServiceModeloFiscal.FIND_MODELOS_FISCAIS_1)));
        // An 11-digit CPF in state ZA matches only the CPF model 991912.
        assertEquals(List.of(991912L), ids(s.execute(pedido(991911, 991911, "123.456.789-09"), ServiceModeloFiscal.FIND_MODELOS_FISCAIS_1)));
        // In state ZB the only model linked is 991913, which takes both registration types.
        assertEquals(List.of(991913L), ids(s.execute(pedido(991912, 991911, "123.456.789-09"), ServiceModeloFiscal.FIND_MODELOS_FISCAIS_1)));
        // Another person category has no model.
        assertEquals(List.of(), ids(s.execute(pedido(991911, 991912, "11.222.333/0001-81"), ServiceModeloFiscal.FIND_MODELOS_FISCAIS_1)));
    }

    @Test
    void firstModelOrNone() throws Exception {
        ServiceModeloFiscal s = new ServiceModeloFiscal();
        // For a CNPJ buyer in ZB, the first model found is 991913, the only one linked to that
        // state.
        assertEquals(991913L, ((ModeloFiscal) s.execute(pedido(991912, 991911, "11.222.333/0001-81"), ServiceModeloFiscal.PROCURAR_PRIMEIRO_MODELO_FISCAL)).getIdentificador());
        // Category 991912 has no linked model, so the lookup returns null instead of failing.
        assertNull(s.execute(pedido(991911, 991912, "11.222.333/0001-81"), ServiceModeloFiscal.PROCURAR_PRIMEIRO_MODELO_FISCAL));
    }

    @Test
    void modelsOfProductAndStateNatureAndCategory() throws Exception {
        ServiceModeloFiscal s = new ServiceModeloFiscal();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", load(Produto.class, 991911));
        r.setAttribute("uf", load(UnidadeFederativa.class, 991911));
        // The lookup by product and state ZA returns 991914 as well, so this lookup does not leave
        // out inactive models. 991913 is missing because it is tied to ZB.
        assertEquals(List.of(991911L, 991912L, 991914L), ids(s.execute(r, ServiceModeloFiscal.FIND_MODELO_FISCAL_UF)));
        r = new CoreRequestContext();
        r.setAttribute("naturezaOperacao", load(NaturezaOperacao.class, 991911));
        // All four models are linked to nature 991911, whatever their state or active flag.
        assertEquals(4, ids(s.execute(r, ServiceModeloFiscal.FIND_MODELO_FISCAL_POR_NATUREZA_OPERACAO)).size());
        r = new CoreRequestContext();
        r.setAttribute("categoriaPessoa", load(CategoriaPessoa.class, 991912));
        assertEquals(List.of(), ids(s.execute(r, ServiceModeloFiscal.FIND_MODELO_FISCAL_POR_CATEGORIA_PESSOA)));
    }

    @Test
    void utilityFailsWhenNoModelFits() throws Exception {
        // The utility is called directly inside a transaction with category 991912, which has no
        // model. The test expects an ExceptionService that wraps the not-found exception.
        ExceptionService e = assertThrows(ExceptionService.class, () -> TxService.tx(() -> {
            Session s = CoreBdUtil.getInstance().getSession();
            return CoreUtilityFactory.getUtilityModeloFiscal().procurarModelosFiscais(s.get(NaturezaOperacao.class, 991911L),
                    s.get(Produto.class, 991911L), s.get(UnidadeFederativa.class, 991911L), "11.222.333/0001-81", null,
                    s.get(CategoriaPessoa.class, 991912L), null, s.get(Empresa.class, 991911L));
        }));
        assertInstanceOf(ExceptionModeloFiscalNotFound.class, e.getCause());
        // The cause's message names the category by its description, "CAT SEM MODELO", not by its
        // id.
        assertTrue(e.getCause().getMessage().contains("CAT SEM MODELO"));
    }
}
