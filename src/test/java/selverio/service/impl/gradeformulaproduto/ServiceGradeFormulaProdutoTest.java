/*
 * Tests ServiceGradeFormulaProduto on the lot fixture of ServiceLoteFabricacaoTest plus SETUP.
 * SETUP adds raw material product 965002 with its colour, product grade and grade 965002, and
 * formulation 965001 of grade 965001, whose one item is two units of grade 965002. The second test
 * also inserts MATERIAL, an open production order in July 2031. Teardown runs MATERIAL_CLEANUP,
 * then CLEANUP, then the lot fixture's cleanup, so every row goes before those it references. Jobs
 * are called through run with name and value pairs, and row counts are read back with plain SQL.
 */
package selverio.service.impl.gradeformulaproduto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AlteracaoFormulacaoProduto;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.PlanejProdLinProdPrevConsProd;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The formulations of the lot test's product, one of which uses a second product's grade as an item: the
 * search of formulations containing the grade, the import that deactivates the grade's current
 * formulation, and the change of state recorded only when it differs.
 */
public class ServiceGradeFormulaProdutoTest {

    /**
     * The formulation's stamp, 2026-01-01 00:00:00, is the one the first test sends back when it
     * saves.
     */
    public static final String[] SETUP = {
        "produto|id_produto=965002,nome='MATERIA PRIMA 965002',id_empresa=965001,id_especie=965001,id_unidade_medida=965001",
        "cor|id_cor=965002", "produto_grade|id_produto_grade=965002,id_empresa=965001,id_produto=965002",
        "grade_cor|id_grade_cor=965002,id_cor=965002,id_produto_grade=965002,data_atualizacao=current_timestamp",
        "grade_formula_produto|id_grade_formula_produto=965001,id_grade_cor=965001,id_empresa=965001,quantidade_referencia_prod=1,ativo=1,"
            + "data_atualizacao='2026-01-01 00:00:00'",
        "item_grade_formula_produto|id_item_grade_formula_produto=965001,id_grade_formula_produto=965001,id_grade_cor=965002,quantidade=2"
    };

    /**
     * Formulations are deleted by grade, not by id, so the one created by the import goes too,
     * after its change records.
     */
    public static final String[] CLEANUP = {
        "delete from alteracao_formulac_produto where id_grade_formula_produto in (select id_grade_formula_produto from grade_formula_produto where id_grade_cor = 965001)",
        "delete from item_grade_formula_produto where id_item_grade_formula_produto = 965001",
        "delete from grade_formula_produto where id_grade_cor = 965001",
        "delete from grade_cor where id_grade_cor = 965002",
        "delete from produto_grade where id_produto_grade = 965002",
        "delete from cor where id_cor = 965002",
        "delete from produto where id_produto = 965002"
    };

    /** An open sub-order of 50 units of the formulation in period 977001; both products get a sub-species and a maker. */
    private static final String[] MATERIAL = {
        "sub_especie|id_sub_especie=977001,nome='SUB 977001',id_especie=965001,data_atualizacao=current_timestamp,data_cadastro='2026-01-01'",
        "fabricante|id_fabricante=977001,nome='FABRICANTE 977001',id_empresa=965001,data_atualizacao=current_timestamp,data_cadastro='2026-01-01'",
        "update produto set id_sub_especie = 977001, id_fabricante = 977001, ponto_resuprimento_est = 100 where id_produto in (965001, 965002)",
        "update item_grade_formula_produto set perc_adicional = 10 where id_item_grade_formula_produto = 965001",
        "periodo_producao|id_periodo_producao=977001,id_empresa=965001,data_inicial='2031-07-01 00:00:00',data_final='2031-07-31 00:00:00'",
        "os_producao_linha_prod|id_os_producao_linha_prod=977001,codigo=977001,data_emissao='2031-07-15',id_empresa=965001,id_grade_cor=965001,"
            + "id_grade_form_produto=965001,id_periodo_producao=977001",
        "subdivisao_os_prod_linha_prod|id_subdiv_os_prod_lin_prod=977001,quantidade_ref_prev_prod=50,id_grade_cor=965001,id_grade_form_produto=965001,"
            + "id_ordem_serv_prod_linha=977001"
    };

    /**
     * Undoes MATERIAL in reverse, clearing the products' links before the maker and sub-species
     * they point to are deleted. It runs in every teardown; when MATERIAL was never inserted, its
     * deletes find no rows.
     */
    private static final String[] MATERIAL_CLEANUP = {
        "delete from subdivisao_os_prod_linha_prod where id_subdiv_os_prod_lin_prod = 977001",
        "delete from os_producao_linha_prod where id_os_producao_linha_prod = 977001",
        "delete from periodo_producao where id_periodo_producao = 977001",
        "update produto set id_sub_especie = null, id_fabricante = null where id_produto in (965001, 965002)",
        "delete from fabricante where id_fabricante = 977001",
        "delete from sub_especie where id_sub_especie = 977001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first clears rows left by a run that stopped early.
        remove();
        // The lot fixture goes first because SETUP refers to its company, species, unit and grade
        // 965001.
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(MATERIAL_CLEANUP);
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    /**
     * Arguments alternate attribute name and value; an odd count throws
     * ArrayIndexOutOfBoundsException when reading the last value.
     */
    private static Object run(String metodo, Object... kv) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return new ServiceGradeFormulaProduto().execute(r, metodo);
    }

    private static long count(String where) throws Exception {
        // The text after from is pasted into the query, and the first column of the first row is
        // read as the count.
        return ((Number) RhTestData.consultar("select count(*) from " + where).get(0)).longValue();
    }

    @Test
    void searchesImportsAndRecordsStateChangesOfFormulations() throws Exception {
        GradeCor item = SpedSql.find(GradeCor.class, 965002L);
        // Both jobs are expected to agree: grade 965002 is an item of formulation 965001 only.
        for (String job : new String[]{ServiceGradeFormulaProduto.PESQUISAR_FORM_CONTEM_PRODUTO, ServiceGradeFormulaProduto.EXISTE_FORMULACAO_PRODUTO_GRADE}) {
            List<GradeFormulaProduto> f = (List<GradeFormulaProduto>) run(job, "gradeCor", item);
            assertEquals(1, f.size());
            assertEquals(965001L, f.get(0).getIdentificador());
            // Grade 965001 is the formulation's own grade, not an item, so nothing is found.
            assertEquals(0, ((List) run(job, "gradeCor", SpedSql.find(GradeCor.class, 965001L))).size());
        }

        // The state changed from 0 to the stored 1: recorded; an unchanged one is dropped.
        GradeFormulaProduto form = new GradeFormulaProduto();
        form.setIdentificador(965001L);
        form.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        form.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        form.setAtivo((short) 1);
        form.setQuantidadeReferenciaProd(1.0);
        // This is the same stamp as the stored row.
        form.setDataAtualizacao(Timestamp.valueOf("2026-01-01 00:00:00"));
        AlteracaoFormulacaoProduto mudou = new AlteracaoFormulacaoProduto();
        mudou.setGradeFormulaProduto(form);
        mudou.setStatusAnterior((short) 0);
        AlteracaoFormulacaoProduto igual = new AlteracaoFormulacaoProduto();
        igual.setGradeFormulaProduto(form);
        igual.setStatusAnterior((short) 1);
        // mudou gives 0 as the previous state while the stored state is 1, so it yields one
        // record; igual gives 1, the same as stored, so it yields none.
        run(ServiceGradeFormulaProduto.SALVAR_ALTERACAO_GRADE_FORMULA_PRODUTO, "formulacoes", List.of(mudou, igual));
        assertEquals(1, count("alteracao_formulac_produto where id_grade_formula_produto = 965001 and status_anterior = 0 and data_modificacao is not null"));

        // Importing with criarForm 1 leaves the imported formulation the grade's only active one.
        GradeFormulaProduto nova = new GradeFormulaProduto();
        nova.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        nova.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        nova.setAtivo((short) 1);
        nova.setQuantidadeReferenciaProd(1.0);
        // No id is set on nova, and the counts below show a new row made for it.
        run(ServiceGradeFormulaProduto.SALVAR_IMPORTAR_FORMULACOES, "formulacoes", List.of(nova), "criarForm", (short) 1);
        assertEquals(2, count("grade_formula_produto where id_grade_cor = 965001"));
        // The imported formulation is active, while the stored one has been deactivated.
        assertEquals(1, count("grade_formula_produto where id_grade_cor = 965001 and ativo = 1 and id_grade_formula_produto <> 965001"));
        assertEquals(0, count("grade_formula_produto where id_grade_formula_produto = 965001 and ativo = 1"));
    }

    @Test
    void materialNeededByTheOpenSubOrdersOfThePeriod() throws Exception {
        // MATERIAL is inserted only here; the first test runs without it.
        SpedSql.sql(MATERIAL);
        OpcoesPCP opcoes = new OpcoesPCP();
        opcoes.setFormulaCalculoPrevisaoConsumo("@estoque@ - @qtde_formulacao@");
        // Keys and values alternate, in the form that run spreads into the request.
        Object[] req = {"ID_PERIODO_PRODUCAO", 977001L, "EMPRESA", SpedSql.find(Empresa.class, 965001L), "OPCOES_PCP", opcoes,
            "DATA_CONSULTA", new java.util.Date()};
        List<PlanejProdLinProdPrevConsProd> l = (List<PlanejProdLinProdPrevConsProd>) run(ServiceGradeFormulaProduto.CALCULAR_MATERIAL_NECESSARIO_SUB_OS_ABERTAS, req);
        assertEquals(1, l.size());
        PlanejProdLinProdPrevConsProd p = l.get(0);
        assertEquals(965002L, p.getGradeCor().getIdentificador());
        // (2 + 10%) x 50 units with nothing in stock: all of it is missing and goes to purchasing;
        // the stock point is the reorder point.
        assertEquals(110.0, p.getQuantidade(), 1e-9);
        assertEquals(110.0, p.getQtdeFalta(), 1e-9);
        assertEquals(110.0, p.getQtdCompra(), 1e-9);
        assertEquals((short) 1, p.getEnviarParaCompras());
        // 100 is the ponto_resuprimento_est that MATERIAL sets on both products.
        assertEquals(100.0, p.getPontoEstoque(), 1e-9);
        assertEquals(0.0, p.getQtdeSaldo(), 1e-9);

        // Without a consumption formula in the PCP options the calculation stops.
        opcoes.setFormulaCalculoPrevisaoConsumo(null);
        // req still holds the same options object, so the null formula reaches this call.
        assertThrows(ExceptionService.class, () -> run(ServiceGradeFormulaProduto.CALCULAR_MATERIAL_NECESSARIO_SUB_OS_ABERTAS, req));
    }
}
