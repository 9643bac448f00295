/*
 * The tests generate formulations for a characteristics group from its product group. Their rows
 * build on the fixtures of the lot manufacturing and grade formula product tests: these are
 * inserted before this file's own rows and removed after them, and SETUP's rows use ids 965001
 * that it does not insert itself. Each test puts a GrupoCaractFormulacao and a new OpcoesPCP in a
 * CoreRequestContext, calls GERAR_FORMULACOES_GRUPO_PRODUTOS and checks the thrown message, the
 * returned group or the stored rows.
 */
package selverio.service.impl.grupocaractformulacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import java.util.List;

import selverio.model.vo.Cor;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoCaractFormulacao;
import selverio.model.vo.ItemGradeGrupoFormProduto;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoTest;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The formulations of a characteristics group whose product group holds a product with no grade:
 * the generation stops naming the product.
 */
public class ServiceGrupoCaractFormulacaoTest {

    /**
     * Shorthand rows of the form table|column=value,... are mixed with plain SQL here, and both
     * are handed to SpedSql.sql. Product 965003 gets no grade_cor row, and the first test depends
     * on that. Product 965001 is moved into group 977001, and grade 965001 is made active.
     */
    private static final String[] SETUP = {
        "produto|id_produto=965003,nome='SEM GRADE 965003',id_empresa=965001,id_especie=965001,id_unidade_medida=965001",
        "grupo_produtos|id_grupo_produtos=977001,descricao='GRUPO 977',id_empresa=965001,data_atualizacao=current_timestamp",
        "update produto set id_grupo_produtos = 977001 where id_produto = 965001",
        "update grade_cor set ativo = 1 where id_grade_cor = 965001"
    };

    /**
     * Child rows are deleted before their parents: formula items and SPED types first, then
     * formulas and group items, then groups. Product 965001 is unlinked before group 977001 is
     * removed. The last delete removes grade 965003, which only the colour test inserts.
     */
    private static final String[] CLEANUP = {"delete from produto where id_produto = 965003",
        "delete from item_grade_formula_produto where id_grade_formula_produto in (select id_grade_formula_produto from grade_formula_produto "
            + "where id_grupo_caract_formulacao in (select id_grupo_caract_formulacao from grupo_caract_formulacao where id_grupo_produtos = 977001))",
        "delete from gra_form_prod_tp_sped_prod where id_grade_formula_produto in (select id_grade_formula_produto from grade_formula_produto "
            + "where id_grupo_caract_formulacao in (select id_grupo_caract_formulacao from grupo_caract_formulacao where id_grupo_produtos = 977001))",
        "delete from grade_formula_produto where id_grupo_caract_formulacao in (select id_grupo_caract_formulacao from grupo_caract_formulacao where id_grupo_produtos = 977001)",
        "delete from item_grade_gr_form_produto where id_grupo_caract_formulacao in (select id_grupo_caract_formulacao from grupo_caract_formulacao where id_grupo_produtos = 977001)",
        "delete from grupo_caract_formulacao where id_grupo_produtos = 977001",
        "update produto set id_grupo_produtos = null where id_produto = 965001",
        "delete from grupo_produtos where id_grupo_produtos = 977001",
        "delete from grade_cor where id_grade_cor = 965003"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears anything left by an aborted run before the fixed ids are inserted again.
        remove();
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.SETUP);
        // The order matters: this file's rows use ids (company, species, unit, product 965001)
        // that the earlier fixtures insert.
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Reverse of the insert order, so each file's rows go before those they depend on.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    @Test
    void aProductWithoutGradeStopsTheGeneration() throws Exception {
        GrupoProdutos gp = new GrupoProdutos();
        // The group is built in memory and holds only the grade-less product 965003, loaded from
        // the database.
        gp.getProdutos().add(SpedSql.find(Produto.class, 965003L));
        GrupoCaractFormulacao grupo = new GrupoCaractFormulacao();
        grupo.setGrupoProdutos(gp);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoFormulacao", grupo);
        r.setAttribute("opcoesPCP", new OpcoesPCP());
        ExceptionService e = assertThrows(ExceptionService.class,
                () -> new ServiceGrupoCaractFormulacao().execute(r, ServiceGrupoCaractFormulacao.GERAR_FORMULACOES_GRUPO_PRODUTOS));
        // The second argument shows the actual message if the check fails.
        assertTrue(e.getMessage().contains("SEM GRADE 965003"), e.getMessage());
        // Besides the exception, the group's list of generated grade formulas stays empty.
        assertTrue(grupo.getGradesFormulaGeradas().isEmpty());
    }

    @Test
    void eachProductOfTheGroupGetsAFormulationWithTheBaseItems() throws Exception {
        GrupoCaractFormulacao grupo = new GrupoCaractFormulacao();
        // Loaded from the database, group 977001 holds only product 965001. SETUP inserts 965003
        // without a group.
        grupo.setGrupoProdutos(SpedSql.find(GrupoProdutos.class, 977001L));
        ItemGradeGrupoFormProduto base = new ItemGradeGrupoFormProduto();
        base.setGradeCor(SpedSql.find(GradeCor.class, 965002L));
        // Quantity 3.0 and loss 5.0 on grade 965002. The check below expects the item's
        // perc_adicional to be 0.0, not 5.0.
        base.setQuantidade(3.0);
        base.setPercQuebra(5.0);
        base.setGrupoCaractFormulacao(grupo);
        grupo.getItensGrupoFormulaBase().add(base);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoFormulacao", grupo);
        r.setAttribute("opcoesPCP", new OpcoesPCP());
        // The service returns the group, which is reassigned to read the identifier the generation
        // gave it.
        grupo = (GrupoCaractFormulacao) new ServiceGrupoCaractFormulacao().execute(r, ServiceGrupoCaractFormulacao.GERAR_FORMULACOES_GRUPO_PRODUTOS);
        // One active, principal formulation of the product's first grade, per unit, named after the
        // product, with the base item at no extra percentage.
        List rows = RhTestData.consultar("select f.id_grade_cor as grade_form, f.ativo, f.formulacao_principal, f.quantidade_referencia_prod, f.descricao, i.id_grade_cor, "
            + "i.quantidade, i.perc_adicional from grade_formula_produto f join item_grade_formula_produto i on i.id_grade_formula_produto = f.id_grade_formula_produto "
            + "where f.id_grupo_caract_formulacao = " + grupo.getIdentificador());
        // One row means one formulation with exactly one item.
        assertEquals(1, rows.size());
        Object[] v = (Object[]) rows.get(0);
        // Numeric columns go through Number, so the check does not depend on which numeric type
        // the query returns for them.
        assertEquals("965001|1|1|1.0|PRODUTO LOTE 965001|965002|3.0|0.0", ((Number) v[0]).longValue() + "|" + v[1] + "|" + v[2] + "|" + ((Number) v[3]).doubleValue()
            + "|" + v[4] + "|" + ((Number) v[5]).longValue() + "|" + ((Number) v[6]).doubleValue() + "|" + ((Number) v[7]).doubleValue());
    }

    @Test
    void theRequestedColourChoosesTheProductsGrade() throws Exception {
        // A second grade of product 965001, in colour 965002, active.
        SpedSql.sql("grade_cor|id_grade_cor=965003,id_cor=965002,id_produto_grade=965001,ativo=1,data_atualizacao=current_timestamp");
        GrupoCaractFormulacao grupo = new GrupoCaractFormulacao();
        grupo.setGrupoProdutos(SpedSql.find(GrupoProdutos.class, 977001L));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoFormulacao", grupo);
        // The requested colour matches the new grade's colour, not that of grade 965001.
        r.setAttribute("cor", SpedSql.find(Cor.class, 965002L));
        r.setAttribute("opcoesPCP", new OpcoesPCP());
        grupo = (GrupoCaractFormulacao) new ServiceGrupoCaractFormulacao().execute(r, ServiceGrupoCaractFormulacao.GERAR_FORMULACOES_GRUPO_PRODUTOS);
        // Without a colour, the previous test got grade 965001; with colour 965002 the first
        // generated formula uses grade 965003.
        assertEquals(965003L, grupo.getGradesFormulaGeradas().get(0).getGradeCor().getIdentificador());
    }
}
