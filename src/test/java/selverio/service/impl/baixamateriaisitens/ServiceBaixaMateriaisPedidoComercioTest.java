/*
 * Checks that saving a material write-off for commercial orders creates a requisition of the
 * formula's material. SETUP and CLEANUP are handed to SpedSql.sql. Each SETUP entry names a table
 * and its column=value pairs. The fixture holds a company and two products, finished 967801 and
 * material 967802, each with a grade. It also holds a lot of the material with an imported balance
 * of 100 in an own stock center, and a requisition nature whose accounting parametrization names
 * the material. Finally it has a cost center, the formula of the finished grade, and the write-off
 * itself. The test runs the save and reads the generated rows back with plain queries.
 */
package selverio.service.impl.baixamateriaisitens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.BaixaMateriaisPedCom;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The material write-off of commercial orders: 2 units of a formula taking 3 of a material plus
 * 10% give a requisition of 6.6 of the material, drawn from its open lot, on the accounts
 * parametrized for the material.
 */
public class ServiceBaixaMateriaisPedidoComercioTest {

    /**
     * The requisition and its items get generated ids. These subqueries reach them through
     * write-off 967801, both in CLEANUP and in the checks.
     */
    private static final String REQ = "select id_requisicao from requisicao where id_baixa_materiais_ped_com = 967801";
    private static final String ITEM = "select id_item_requisicao from item_requisicao where id_requisicao in (" + REQ + ")";

    private static final String[] SETUP = {
        "complemento|id_complemento=967801", "endereco|id_endereco=967801,data_atualizacao=current_timestamp",
        "pessoa|id_pessoa=967801,data_atualizacao=current_timestamp,nome='EMPRESA BAIXA 967',id_complemento=967801,id_endereco=967801",
        "grupo_empresa|id_grupo_empresa=967801,data_atualizacao=current_timestamp", "empresa_dados|id_empresa_dados=967801,id_grupo_empresa=967801",
        "empresa|id_emp=967801,id_pessoa=967801,id_empresa_dados=967801",
        "unidade_medida|id_unidade_medida=967801,sigla='B967'", "especie|id_especie=967801,nome='ESPECIE 967',id_empresa=967801",
        "produto|id_produto=967801,nome='ACABADO 967',id_empresa=967801,id_especie=967801,id_unidade_medida=967801",
        "sub_especie|id_sub_especie=967801,nome='SUB 967',id_especie=967801",
        "produto|id_produto=967802,nome='MATERIAL 967',id_empresa=967801,id_especie=967801,id_sub_especie=967801,id_unidade_medida=967801",
        "cor|id_cor=967801,data_atualizacao=current_timestamp",
        "produto_grade|id_produto_grade=967801,id_empresa=967801,id_produto=967801", "produto_grade|id_produto_grade=967802,id_empresa=967801,id_produto=967802",
        "grade_cor|id_grade_cor=967801,data_atualizacao=current_timestamp,id_cor=967801,id_produto_grade=967801", "grade_cor|id_grade_cor=967802,data_atualizacao=current_timestamp,id_cor=967801,id_produto_grade=967802",
        "lote_fabricacao|id_lote_fabricacao=967801,data_atualizacao=current_timestamp,lote_fabricacao='L967',id_produto=967802",
        "centro_estoque|id_centro_estoque=967801,descricao='PROPRIO 967',id_empresa=967801,tipo_est_proprio_terceiros=1",
        "grade_item_imp_saldo|id_grade_item_imp_saldo=967801,data_movimentacao='2026-01-02',quantidade=100,valor_unitario=1,id_centro_estoque=967801,"
            + "id_empresa=967801,id_grade_cor=967802,id_lote_fabricacao=967801",
        "natureza_requisicao|id_natureza_requisicao=967801,descricao='CONSUMO 967'",
        "plano_conta|id_plano_conta=967801,codigo='9678010001',descricao='CONSUMO 967',id_emp=967801",
        "plano_conta_gerencial|id_plano_conta_gerencial=967801,data_atualizacao=current_timestamp,codigo='990000000967801',descricao='CONSUMO 967'",
        "parametrizacao_ctb_req|id_parametrizacao_ctb_req=967801,id_grupo_empresa=967801,id_natureza_requisicao=967801,id_plano_conta=967801,id_plano_ctb_gerencial=967801",
        "parametrizacao_ctb_prod|id_parametrizacao_ctb_prod=967801,id_parametrizacao_ctb_req=967801,id_produto=967802",
        "centro_custo|id_centro_custo=967801,data_atualizacao=current_timestamp,codigo='967801',nome='CUSTO 967',id_empresa=967801",
        "grade_formula_produto|id_grade_formula_produto=967801,quantidade_referencia_prod=1,id_empresa=967801,id_grade_cor=967801",
        "item_grade_formula_produto|id_item_grade_formula_produto=967801,quantidade=3,perc_adicional=10,id_grade_cor=967802,"
            + "id_grade_formula_produto=967801,id_natureza_requisicao=967801",
        "baixa_materiais_ped_com|id_baixa_materiais_ped_com=967801,data_atualizacao=current_timestamp,descricao='BAIXA 967',id_centro_custo=967801,"
            + "id_centro_estoque=967801,id_empresa=967801",
        "baixa_materiais_ped_com_item|id_baixa_materiais_ped_com_item=967801,quantidade=2,id_baixa_materiais_ped_com=967801,id_grade_cor=967801,"
            + "id_grade_form_produto=967801"
    };

    /**
     * Generated rows go first, lot rows then items then requisitions. Fixture rows follow, each
     * child before the parent it references.
     */
    private static final String[] CLEANUP = {
        "delete from grade_item_requisicao where id_item_requisicao in (" + ITEM + ")",
        "delete from item_requisicao where id_requisicao in (" + REQ + ")",
        "delete from requisicao where id_baixa_materiais_ped_com = 967801",
        "delete from baixa_materiais_ped_com_item where id_baixa_materiais_ped_com_item = 967801",
        "delete from baixa_materiais_ped_com where id_baixa_materiais_ped_com = 967801",
        "delete from item_grade_formula_produto where id_item_grade_formula_produto = 967801",
        "delete from grade_formula_produto where id_grade_formula_produto = 967801",
        "delete from parametrizacao_ctb_prod where id_parametrizacao_ctb_prod = 967801",
        "delete from parametrizacao_ctb_req where id_parametrizacao_ctb_req = 967801",
        "delete from plano_conta_gerencial where id_plano_conta_gerencial = 967801", "delete from plano_conta where id_plano_conta = 967801",
        "delete from centro_custo where id_centro_custo = 967801", "delete from natureza_requisicao where id_natureza_requisicao = 967801",
        "delete from grade_item_imp_saldo where id_grade_item_imp_saldo = 967801",
        "delete from centro_estoque where id_centro_estoque = 967801", "delete from lote_fabricacao where id_lote_fabricacao = 967801",
        "delete from grade_cor where id_grade_cor in (967801, 967802)", "delete from produto_grade where id_produto_grade in (967801, 967802)",
        "delete from cor where id_cor = 967801", "delete from produto where id_produto in (967801, 967802)",
        "delete from sub_especie where id_sub_especie = 967801",
        "delete from especie where id_especie = 967801", "delete from unidade_medida where id_unidade_medida = 967801",
        "delete from empresa where id_emp = 967801", "delete from empresa_dados where id_empresa_dados = 967801",
        "delete from grupo_empresa where id_grupo_empresa = 967801", "delete from pessoa where id_pessoa = 967801",
        "delete from endereco where id_endereco = 967801", "delete from complemento where id_complemento = 967801"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Running CLEANUP before SETUP clears rows left by an aborted run, including generated
        // requisitions.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    @Test
    void requisitionOfTheFormulaMaterialFromItsOpenLot() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The write-off is read from the database, so the service sees the stored item of 2 units
        // and its formula.
        r.setAttribute("baixaMateriais", SpedSql.find(BaixaMateriaisPedCom.class, 967801L));
        new ServiceBaixaMateriaisPedidoComercio().execute(r, ServiceBaixaMateriaisPedidoComercio.SALVAR_GERAR_REQUISICAO_BAIXA_MAT);

        // Exactly one requisition is created, for the write-off's company.
        assertEquals(Arrays.asList(967801L), ServiceSql.longs("select id_empresa from requisicao where id_baixa_materiais_ped_com = 967801"));
        List<Object[]> itens = ServiceSql.query("select id_produto, id_centro_estoque, id_natureza_requisicao, id_centro_custo, id_plano_conta_deb, id_plano_conta_gerencial, quantidade_total from item_requisicao "
                + "where id_requisicao in (" + REQ + ")");
        assertEquals(1, itens.size());
        Object[] it = itens.get(0);
        // Columns in order: the material 967802, the write-off's stock center, the nature from the
        // formula item, and the write-off's cost center. Then come the debit and managerial
        // accounts from the parametrization that names the material. Arrays.toString prints each
        // number the same whatever numeric type the driver returns.
        assertEquals("[967802, 967801, 967801, 967801, 967801, 967801]", Arrays.toString(Arrays.copyOf(it, 6)));
        // 2 units × 3 per unit = 6, plus 10% = 6.6. The formula's reference quantity is 1.
        assertEquals(6.6, ((Number) it[6]).doubleValue(), 1e-9);
        List<Object[]> grades = ServiceSql.query("select id_lote_fabricacao, quantidade from grade_item_requisicao where id_item_requisicao in (" + ITEM + ")");
        // The whole 6.6 is drawn from lot 967801, the only lot, which holds 100.
        assertEquals(1, grades.size());
        assertEquals(967801L, ((Number) grades.get(0)[0]).longValue());
        assertEquals(6.6, ((Number) grades.get(0)[1]).doubleValue(), 1e-9);
    }
}
