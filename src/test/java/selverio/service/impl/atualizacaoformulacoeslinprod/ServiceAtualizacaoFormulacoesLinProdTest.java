/*
 * Checks the formulation-update service on formulation 965001 of the formulation tests' data,
 * whose one item holds 2 units under grade 965002, plus a new grade 965003 stored here. Before
 * each test, store() runs remove() to clear leftovers, then stores the lot test's rows, the
 * formulation test's rows and SETUP in that order. After each test, remove() undoes them in the
 * reverse order. One test hands a formulation straight to the save, another lets the search
 * PESQUISAR_FORM_CONTEM_GRADE fill the affected list first, and the third undoes an update with
 * DELETAR_NOVAS_FORMULACOES. All three read the stored results back with RhTestData.consultar.
 */
package selverio.service.impl.atualizacaoformulacoeslinprod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AtualizacaoFormLinProdItens;
import selverio.model.vo.AtualizacaoFormulacoesLinProd;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeFormulaProduto;
import selverio.model.vo.ItemGradeFormulaProduto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoTest;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The update of the formulations that use the formulation test's item grade (2 units): the active
 * formulations found per item, and the undo of a 20% change to a new grade, which reactivates the
 * formulation with its item as it was: 2 units under the old grade.
 */
public class ServiceAtualizacaoFormulacoesLinProdTest {

    /**
     * Adds color 965003 and grade 965003 on the same product grade 965002, the grade the updated
     * items move to.
     */
    private static final String[] SETUP = {
        "cor|id_cor=965003", "grade_cor|id_grade_cor=965003,id_cor=965003,id_produto_grade=965002,data_atualizacao=current_timestamp"
    };

    /**
     * Clears what the save creates before the other classes' cleanup removes the rows it points
     * at. First the affected and generated links of every formulation under grade 965001, then the
     * update items and headers (found by the 'ATUALIZACAO 977' description), then the items of the
     * copies, which are every formulation but 965001. Item 965001 is set back to grade 965002 in
     * case a test moved it. Grade 965003 goes before its color.
     */
    private static final String[] CLEANUP = {
        "delete from atual_form_lin_gr_afetadas where id_grade_formula_prod in (select id_grade_formula_produto from grade_formula_produto where id_grade_cor = 965001)",
        "delete from atual_form_lin_gr_geradas where id_grade_formula_prod in (select id_grade_formula_produto from grade_formula_produto where id_grade_cor = 965001)",
        "delete from atualzacao_form_lin_pr_item where id_grade_cor_ant = 965002",
        "delete from atualzacao_form_lin_prod where descricao = 'ATUALIZACAO 977'",
        "delete from item_grade_formula_produto where id_grade_formula_produto in (select id_grade_formula_produto from grade_formula_produto where id_grade_cor = 965001 and id_grade_formula_produto <> 965001)",
        "update item_grade_formula_produto set id_grade_cor = 965002 where id_item_grade_formula_produto = 965001",
        "delete from grade_cor where id_grade_cor = 965003", "delete from cor where id_cor = 965003"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        // Lot data first, because the formulation data points at it.
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceGradeFormulaProdutoTest.CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    /** The stored formulation 965001, with its item of 2 units under grade 965002. */
    private static GradeFormulaProduto formulacao(GradeCor gradeItem, short ativo) throws Exception {
        GradeFormulaProduto form = new GradeFormulaProduto();
        form.setIdentificador(965001L);
        form.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        form.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        form.setAtivo(ativo);
        form.setQuantidadeReferenciaProd(1.0);
        form.setDataAtualizacao(Timestamp.valueOf("2026-01-01 00:00:00"));
        ItemGradeFormulaProduto i = new ItemGradeFormulaProduto();
        i.setIdentificador(965001L);
        i.setGradeCor(gradeItem);
        i.setQuantidade(2.0);
        i.setGradeFormulaProduto(form);
        form.getItemGradeFormulaProduto().add(i);
        return form;
    }

    @Test
    void savesTheNewFormulationsAndDeactivatesTheOldOnes() throws Exception {
        AtualizacaoFormLinProdItens item = new AtualizacaoFormLinProdItens();
        item.setGradeCorAnt(SpedSql.find(GradeCor.class, 965002L));
        item.setGradeCorAtu(SpedSql.find(GradeCor.class, 965003L));
        item.setPercAjuste(20.0);
        // List.of is wrapped in an ArrayList so the affected list the item carries can be changed.
        item.setGradesFormAfetadas(new java.util.ArrayList<>(List.of(formulacao(item.getGradeCorAnt(), (short) 1))));
        AtualizacaoFormulacoesLinProd vo = new AtualizacaoFormulacoesLinProd();
        vo.setDescricao("ATUALIZACAO 977");
        item.setAtualizacaoFormLinProd(vo);
        vo.getItens().add(item);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        new ServiceAtualizacaoFormulacoesLinProd().execute(r, ServiceAtualizacaoFormulacoesLinProd.PROCESSAR_SALVAR_NOVAS_FORMULACOES);
        // The old one: inactive, not principal, its item untouched (the copy's rows were its own
        // rows, moved, before the copy got rows of its own); the new one: active, its item under
        // the new grade at 2 + 20%.
        List rows = RhTestData.consultar("select f.id_grade_formula_produto, f.ativo, f.formulacao_principal, i.id_grade_cor, i.quantidade from grade_formula_produto f "
                + "join item_grade_formula_produto i on i.id_grade_formula_produto = f.id_grade_formula_produto where f.id_grade_cor = 965001 "
                + "order by f.ativo");
        // Ordering by ativo puts the old, inactive formulation first and the new one second.
        // Exactly two rows means one copy was made with one item.
        assertEquals(2, rows.size());
        Object[] velha = (Object[]) rows.get(0);
        Object[] nova = (Object[]) rows.get(1);
        assertEquals(List.of(965001L, 0L, 0L, 965002L, 2.0), List.of(((Number) velha[0]).longValue(), ((Number) velha[1]).longValue(),
            ((Number) velha[2]).longValue(), ((Number) velha[3]).longValue(), ((Number) velha[4]).doubleValue()));
        // 2 units raised by 20 % gives 2.4, now under grade 965003.
        assertEquals(List.of(1L, 965003L, 2.4), List.of(((Number) nova[1]).longValue(), ((Number) nova[3]).longValue(), ((Number) nova[4]).doubleValue()));
        // The copy's id is recorded as a generated formulation of this update.
        assertEquals(1, RhTestData.consultar("select 1 from atual_form_lin_gr_geradas where id_grade_formula_prod = " + nova[0]).size());
    }

    /** The formulations the search found, handed on to the save: the copy gets its own collections. */
    @Test
    void savesTheNewFormulationsOfTheFoundOnes() throws Exception {
        AtualizacaoFormLinProdItens item = new AtualizacaoFormLinProdItens();
        item.setGradeCorAnt(SpedSql.find(GradeCor.class, 965002L));
        item.setGradeCorAtu(SpedSql.find(GradeCor.class, 965003L));
        item.setPercAjuste(20.0);
        CoreRequestContext r = new CoreRequestContext();
        // The search fills each given item's affected formulations, so this item goes into the
        // save with the list found in the database.
        r.setAttribute("itens", List.of(item));
        new ServiceAtualizacaoFormulacoesLinProd().execute(r, ServiceAtualizacaoFormulacoesLinProd.PESQUISAR_FORM_CONTEM_GRADE);
        AtualizacaoFormulacoesLinProd vo = new AtualizacaoFormulacoesLinProd();
        vo.setDescricao("ATUALIZACAO 977");
        item.setAtualizacaoFormLinProd(vo);
        vo.getItens().add(item);
        r.setAttribute("vo", vo);
        new ServiceAtualizacaoFormulacoesLinProd().execute(r, ServiceAtualizacaoFormulacoesLinProd.PROCESSAR_SALVAR_NOVAS_FORMULACOES);
        // Single-column rows come back as plain values, so the list prints as [0, 1]: the old
        // formulation is inactive and one active copy exists.
        assertEquals("[0, 1]", RhTestData.consultar("select ativo from grade_formula_produto where id_grade_cor = 965001 order by ativo").toString());
    }

    @Test
    void findsTheAffectedFormulationsAndUndoesAnUpdate() throws Exception {
        AtualizacaoFormLinProdItens item = new AtualizacaoFormLinProdItens();
        item.setGradeCorAnt(SpedSql.find(GradeCor.class, 965002L));
        item.setGradeCorAtu(SpedSql.find(GradeCor.class, 965003L));
        item.setPercAjuste(20.0);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("itens", List.of(item));
        new ServiceAtualizacaoFormulacoesLinProd().execute(r, ServiceAtualizacaoFormulacoesLinProd.PESQUISAR_FORM_CONTEM_GRADE);
        // Only formulation 965001 uses grade 965002.
        assertEquals(1, item.getGradesFormAfetadas().size());
        assertEquals(965001L, item.getGradesFormAfetadas().get(0).getIdentificador());

        // The formulation as the update left it: inactive, its item still under the old grade.
        SpedSql.sql("update grade_formula_produto set ativo = 0 where id_grade_formula_produto = 965001");
        GradeFormulaProduto form = new GradeFormulaProduto();
        form.setIdentificador(965001L);
        form.setGradeCor(SpedSql.find(GradeCor.class, 965001L));
        form.setEmpresa(SpedSql.find(Empresa.class, 965001L));
        // It is inactive and has an unchanged item, as after a save, but no copy was stored. The
        // undo therefore works here without any generated formulation to remove.
        form.setAtivo((short) 0);
        form.setQuantidadeReferenciaProd(1.0);
        form.setDataAtualizacao(Timestamp.valueOf("2026-01-01 00:00:00"));
        ItemGradeFormulaProduto i = new ItemGradeFormulaProduto();
        i.setIdentificador(965001L);
        i.setGradeCor(item.getGradeCorAnt());
        i.setQuantidade(2.0);
        i.setGradeFormulaProduto(form);
        form.getItemGradeFormulaProduto().add(i);
        item.setGradesFormAfetadas(List.of(form));
        AtualizacaoFormulacoesLinProd vo = new AtualizacaoFormulacoesLinProd();
        vo.getItens().add(item);
        r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        // No description is set on this header. The undo works from the item's affected
        // formulations alone.
        new ServiceAtualizacaoFormulacoesLinProd().execute(r, ServiceAtualizacaoFormulacoesLinProd.DELETAR_NOVAS_FORMULACOES);
        List row = RhTestData.consultar("select f.ativo, i.id_grade_cor, i.quantidade from grade_formula_produto f join item_grade_formula_produto i "
                + "on i.id_grade_formula_produto = f.id_grade_formula_produto where f.id_grade_formula_produto = 965001");
        Object[] v = (Object[]) row.get(0);
        // The formulation is active again, with its item still under grade 965002 at 2 units.
        assertEquals(1, ((Number) v[0]).intValue());
        assertEquals(965002L, ((Number) v[1]).longValue());
        assertEquals(2.0, ((Number) v[2]).doubleValue(), 1e-9);
    }
}
