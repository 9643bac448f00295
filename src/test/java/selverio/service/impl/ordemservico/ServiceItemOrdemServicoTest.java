/*
 * Seeds a company, an asset, a maintenance service, an open order with two items and a closed
 * order with one item. It then checks three operations of ServiceItemOrdemServico: the open-items
 * listing, the lookup of an item by order and item codes, and saving an order that reserves stock.
 * The nested ServiceSql runs the raw statements, and SpedSql adds the material rows for the save
 * tests. CLEANUP runs before SETUP and after each test, removing both the fixture and the order
 * that the save creates.
 */
package selverio.service.impl.ordemservico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemOrdemServico;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.OrdemServico;
import selverio.model.vo.OrdemServicoNecMateriais;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Items of service orders stored on Firebird, found through the service's execute: the open ones
 * and one by the codes of its order and of the item; an order saved with its stock reservation.
 */
public class ServiceItemOrdemServicoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each String of the "sql" list as a native update in order; a failing statement
         * throws before the later ones run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Column order for the order tuples in SETUP: id, codigo, three date columns, description,
     * gerado, status, company and asset.
     */
    private static final String OS = "insert into ordem_servico (id_ordem_servico, codigo, data_atualizacao, data_cadastro, data_emissao, descricao, gerado,"
            + " status, id_empresa, id_equipamento) values ";
    /**
     * Item tuples give id, item codigo, order and service; item codes repeat across orders.
     */
    private static final String ITEM = "insert into item_ordem_servico (id_item_ordem_servico, codigo, id_ordem_servico, id_servico) values ";

    /**
     * Order 991741 has status 0 and items coded 1 and 2; order 991742 has status 1 and item
     * 991743. The fechamento_item_os row marks item 991742 closed, which leaves only 991741 open.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991741, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991741, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991741, 1, current_date, 0, 'EMPRESA OS', 991741, 991741)",
        "insert into empresa (id_emp, id_pessoa) values (991741, 991741)",
        "insert into equipamento (id_equipamento, ativo, codigo, data_atualizacao, data_cadastro, nome, quantidade_consumo, id_empresa)"
                + " values (991741, 1, 'PR17-OS', current_timestamp, current_date, 'COMPRESSOR', 0, 991741)",
        "insert into servico_manutencao (id_servico_manutencao, data_atualizacao, data_cadastro, nome, id_empresa) values (991741, current_timestamp, current_date, 'TROCA OLEO', 991741)",
        OS + "(991741, 991741, current_timestamp, current_date, current_date, 'ABERTA', 0, 0, 991741, 991741)",
        // The closed order holds, stored by hand, the code the database would give next.
        OS + "(991742, gen_id(GEN_ORDEM_SERVICO_CODIGO, 0) + 1, current_timestamp, current_date, current_date, 'FECHADA', 0, 1, 991741, 991741)",
        ITEM + "(991741, 1, 991741, 991741)",
        ITEM + "(991742, 2, 991741, 991741)",
        ITEM + "(991743, 1, 991742, 991741)",
        "insert into fechamento_item_os (id_fechamento_item_os, data_atualizacao, fechado, total_horas, id_item_ordem_servico) values (991742, current_timestamp, 1, 2, 991742)"
    };

    /**
     * The saved order gets its id from the service, so cleanup and the queries find it by its
     * description.
     */
    private static final String OS_983001 = "(select id_ordem_servico from ordem_servico where descricao = 'OS 983001')";

    /**
     * Children go first: the saved order's purchase needs and material rows, then that order, then
     * the material chain from grade_cor down to unidade_medida. The SETUP rows come last, in
     * reverse order.
     */
    private static final String[] CLEANUP = {
        "delete from necessidade_de_compra where id_ordem_servico in " + OS_983001,
        "delete from ordem_servico_nec_materiais where id_ordem_servico in " + OS_983001,
        "delete from ordem_servico where descricao = 'OS 983001'",
        "delete from grade_cor where id_grade_cor = 983001", "delete from produto_grade where id_produto_grade = 983001",
        "delete from cor where id_cor = 983001", "delete from produto where id_produto = 983001",
        "delete from especie where id_especie = 983001", "delete from unidade_medida where id_unidade_medida = 983001",
        "delete from fechamento_item_os where id_fechamento_item_os = 991742",
        "delete from item_ordem_servico where id_item_ordem_servico between 991741 and 991743",
        "delete from ordem_servico where id_ordem_servico in (991741, 991742)",
        "delete from servico_manutencao where id_servico_manutencao = 991741",
        "delete from equipamento where id_equipamento = 991741",
        "delete from empresa where id_emp = 991741",
        "delete from pessoa where id_pessoa = 991741",
        "delete from endereco where id_endereco = 991741",
        "delete from complemento where id_complemento = 991741"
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

    /**
     * Passes the statements under the "sql" attribute to ServiceSql's executarSql through execute.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void openItemsAreTheUnclosedItemsOfOpenOrders() throws Exception {
        List<Long> ids = new ArrayList<>();
        // The listing covers every stored item, so only the fixture ids are kept.
        for (Object o : (List) new ServiceItemOrdemServico().execute(new CoreRequestContext(), ServiceItemOrdemServico.FIND_ITENS_OS_ABERTOS)) {
            Long id = ((ItemOrdemServico) o).getIdentificador();
            if (id >= 991741L && id <= 991743L) {
                ids.add(id);
            }
        }
        // 991742 is closed and 991743 belongs to a closed order.
        assertEquals(Arrays.asList(991741L), ids);
    }

    @Test
    void itemByOrderCodeAndItemCode() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // codOS is matched against the order's codigo, which here is 991741, the same as its id.
        // Item code 2 of that order is item 991742; code 3 does not exist and gives null.
        r.setAttribute("codOS", 991741L);
        r.setAttribute("codItem", 2L);
        assertEquals(991742L, ((ItemOrdemServico) new ServiceItemOrdemServico().execute(r, ServiceItemOrdemServico.FIND_ITEM_SERVICO_COD_OS_ITEM)).getIdentificador());
        r.setAttribute("codItem", 3L);
        assertNull(new ServiceItemOrdemServico().execute(r, ServiceItemOrdemServico.FIND_ITEM_SERVICO_COD_OS_ITEM));
    }

    @Test
    void savedOrderGetsAPurchaseNeedForMaterialWithoutStock() throws Exception {
        // Builds the chain from unit and species to product, grade and grade colour 983001 for the
        // material; no stock row is added.
        SpedSql.sql("unidade_medida|id_unidade_medida=983001,sigla='U83'", "especie|id_especie=983001,nome='OS 983001',id_empresa=991741",
                "produto|id_produto=983001,nome='MATERIAL OS 983001',id_empresa=991741,id_especie=983001,id_unidade_medida=983001",
                "cor|id_cor=983001", "produto_grade|id_produto_grade=983001,id_empresa=991741,id_produto=983001",
                "grade_cor|id_grade_cor=983001,id_cor=983001,id_produto_grade=983001,data_atualizacao=current_timestamp");
        OrdemServico os = new OrdemServico();
        os.setDescricaoServico("OS 983001");
        os.setDataCadastro(new Date());
        os.setDataEmissao(new Date());
        os.setEmpresa(SpedSql.find(Empresa.class, 991741L));
        os.setEquipamento(SpedSql.find(Equipamento.class, 991741L));
        // The order asks for stock reservation, and its one material wants 5.0 with nothing yet
        // left over.
        os.setReservarEstoque((short) 1);
        OrdemServicoNecMateriais material = new OrdemServicoNecMateriais();
        material.setOrdemServico(os);
        material.setGradeCor(SpedSql.find(GradeCor.class, 983001L));
        material.setQuantidade(5.0);
        material.setQuantidadeRemanc(0.0);
        // The material is added to the order's own list. The later check on getQuantidadeRemanc
        // reads this same object, so it holds only if the save updates it in place.
        os.getOrdemServicoNecMateriais().add(material);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ordemServico", os);
        r.setAttribute("gerarNecessidadeCompra", (short) 1);
        os = (OrdemServico) new ServiceItemOrdemServico().execute(r, ServiceItemOrdemServico.SALVAR_ORDEM_SERVICO);
        // With no lot in stock the whole quantity is left over and asked for from purchasing.
        assertEquals(5.0, material.getQuantidadeRemanc());
        NecessidadeCompra necessidade = os.getNecessidadeCompra().get(0);
        // The need is read back from the database by its id, so this checks the stored quantity
        // and not only the returned object; no stock transfer is recorded.
        assertEquals(5.0, SpedSql.find(NecessidadeCompra.class, necessidade.getIdentificador()).getQuantidadeNecessidade());
        assertEquals(0, os.getTransferenciaCentroEstoques().size());
    }

    /** The stored order, saved again as the screen saves it, keeps one purchase need. */
    @Test
    void storedOrderSavedAgainRebuildsItsPurchaseNeed() throws Exception {
        // Runs the first save test, so a stored order with its purchase need already exists.
        savedOrderGetsAPurchaseNeedForMaterialWithoutStock();
        CoreRequestContext r = new CoreRequestContext();
        // The order's id is not known in advance, so it is looked up by description and then
        // loaded with find.
        r.setAttribute("ordemServico", SpedSql.find(OrdemServico.class, ((List<Number>) RhTestData.consultar(
                "select id_ordem_servico from ordem_servico where descricao = 'OS 983001'")).get(0).longValue()));
        r.setAttribute("gerarNecessidadeCompra", (short) 1);
        new ServiceItemOrdemServico().execute(r, ServiceItemOrdemServico.SALVAR_ORDEM_SERVICO);
        // Exactly one need row of 5.0 must remain after the second save.
        assertEquals(List.of(5.0), RhTestData.consultar("select quantidade_necessidade from necessidade_de_compra where id_ordem_servico in " + OS_983001));
    }
}
