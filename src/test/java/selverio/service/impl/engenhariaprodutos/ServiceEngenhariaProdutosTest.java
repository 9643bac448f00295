/*
 * Computes cost engineering for product 965001 on the rows of ServiceLoteFabricacaoTest and
 * ServiceGradeFormulaProdutoTest. On top of those it adds a sub-species for the raw material
 * 965002, a productive cell, an active route with one phase, and a third-party note item whose
 * unit value gives that raw material a purchase price. calcular fills the request context for the
 * CALCULAR_ENGENHARIA_PRODUTOS job over the range 965001 to 965001 and returns the product
 * results, each holding its component items. The shared setups run first and this file's last, and
 * the cleanups run in the reverse order.
 */
package selverio.service.impl.engenhariaprodutos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.model.impl.VOEngenhariaProdutos;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoTest;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The cost engineering of the formulation test's product (2 units of a raw material per unit): the
 * raw material at its last purchase cost, and the production route of one phase in a cell.
 */
public class ServiceEngenhariaProdutosTest {

    /**
     * Plain statements are mixed with a table|column=value form, and both kinds are handed to
     * SpedSql.sql. The cell's 60 an hour and the phase's 10 an hour feed the 7.5 route cost, and
     * valor_unitario 5 on the note item is the raw material's last purchase cost.
     */
    public static final String[] SETUP = {
        "sub_especie|id_sub_especie=977002,nome='SUB 977002',id_especie=965001",
        "update produto set id_sub_especie = 977002 where id_produto = 965002",
        "celula_produtiva|id_celula_produtiva=977001,descricao='CELULA 977',valor_custo_hora=60,ativo=1,id_empresa=965001",
        "roteiro_producao|id_roteiro_producao=977001,ativo=1,id_empresa=965001,data_atualizacao=current_timestamp",
        "roteiro_producao_gr_cor|id_roteiro_producao_gr_cor=977001,id_grade_cor=965001,id_roteiro_producao=977001",
        "fase_produtiva|id_fase_produtiva=977001,qtde_por_hora=10,id_celula_produtiva=977001,id_roteiro_producao=977001",
        "modelo_fiscal|id_modelo_fiscal=977001,id_empresa=965001", "natureza_operacao|id_natureza_operacao=977001,id_empresa=965001",
        "nota_terceiros|id_nota_terceiros=977001,numero_nota=977,data_entrada_saida='2026-05-10',id_empresa=965001",
        "item_nota_terceiros|id_item_nota_terceiros=977001,valor_unitario=5,id_produto=965002,id_nota_terceiros=977001,"
            + "id_modelo_fiscal=977001,id_natureza_operacao=977001"
    };

    /**
     * Reverses SETUP in dependency order. The product's id_sub_especie is reset to null before its
     * sub-species row is deleted, because the product still points to it.
     */
    public static final String[] CLEANUP = {
        "delete from item_nota_terceiros where id_item_nota_terceiros = 977001",
        "delete from nota_terceiros where id_nota_terceiros = 977001",
        "delete from modelo_fiscal where id_modelo_fiscal = 977001", "delete from natureza_operacao where id_natureza_operacao = 977001",
        "delete from fase_produtiva where id_fase_produtiva = 977001",
        "delete from roteiro_producao_gr_cor where id_roteiro_producao_gr_cor = 977001",
        "delete from roteiro_producao where id_roteiro_producao = 977001",
        "delete from celula_produtiva where id_celula_produtiva = 977001",
        "update produto set id_sub_especie = null where id_produto = 965002",
        "delete from sub_especie where id_sub_especie = 977002"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // remove runs first, so leftovers of an aborted run do not block the inserts on their
        // fixed ids.
        remove();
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

    /**
     * Asks for 80% efficiency and at most 5 levels over the single product 965001. Every call gets
     * a new empty cache list.
     */
    private static List<VOEngenhariaProdutos> calcular(Double qtdeReferencia) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataConsulta", new Date());
        r.setAttribute("qtdeReferencia", qtdeReferencia);
        r.setAttribute("percEficiencia", 80.0);
        r.setAttribute("nivelMax", 5);
        r.setAttribute("tipoAnaliseCustoIndireto", (short) 0);
        r.setAttribute("tipoRel", (short) 0);
        r.setAttribute("idInicial", 965001L);
        r.setAttribute("idFinal", 965001L);
        r.setAttribute("carregarSaldosEstCache", (short) 0);
        r.setAttribute("carregarTabPrecos", (short) 0);
        r.setAttribute("cache", new ArrayList<VOEngenhariaProdutos>());
        // The company is loaded from the database rather than built by hand, so the job receives
        // the stored company 965001.
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 965001L));
        return (List<VOEngenhariaProdutos>) new ServiceEngenhariaProdutos().execute(r, ServiceEngenhariaProdutos.CALCULAR_ENGENHARIA_PRODUTOS);
    }

    @Test
    void costOfTheFormulationFromItsMaterialsAndRoute() throws Exception {
        List<VOEngenhariaProdutos> l = calcular(1.0);
        assertEquals(1, l.size());
        VOEngenhariaProdutos produto = l.get(0);
        assertEquals(965001L, produto.getIdFormulacao());
        VOEngenhariaProdutos materia = produto.getItens().get(0);
        // 2 units of the raw material at its last purchase cost of 5.
        assertEquals((short) 1, materia.getTipoMat());
        assertEquals(2.0, materia.getQuantidadeCalculada(), 1e-9);
        // Cost of the calculated quantity: 2 units × 5 = 10.
        assertEquals(10.0, materia.getCustoUltCustoMateriais(), 1e-9);
        // The route: the cell's 60 an hour over 10 units an hour at 80% efficiency = 7.5 a unit.
        assertEquals(7.5, produto.getCustoRoteiroCalc(), 1e-9);
        // Total at last cost: materials 10 + route 7.5 = 17.5. The average-price total holds only
        // the route's 7.5.
        assertEquals(17.5, produto.getTotalGeralUltPrecoCusto(), 1e-9);
        assertEquals(7.5, produto.getTotalGeralUltPrecoMedio(), 1e-9);

        // A product with a formulation but no route cannot be costed.
        SpedSql.sql("update roteiro_producao set ativo = 0 where id_roteiro_producao = 977001");
        assertThrows(ExceptionService.class, () -> calcular(1.0));
    }

    /** A raw material whose product has no sub-species is still a component of the formulation. */
    @Test
    void componentWithoutSubSpecies() throws Exception {
        SpedSql.sql("update produto set id_sub_especie = null where id_produto = 965002");
        // The total stays 17.5, the same as when the sub-species is set.
        VOEngenhariaProdutos produto = calcular(1.0).get(0);
        assertEquals(1, produto.getItens().size());
        assertEquals(17.5, produto.getTotalGeralUltPrecoCusto(), 1e-9);
    }

    /** 10 units of the product take 20 of its raw material. */
    @Test
    void quantitiesOfTheReference() throws Exception {
        // A reference quantity of 10 gives 10 of the product and 10 × 2 = 20 of its raw material.
        VOEngenhariaProdutos produto = calcular(10.0).get(0);
        assertEquals(List.of(10.0, 20.0), List.of(produto.getQuantidadeCalculada(), produto.getItens().get(0).getQuantidadeCalculada()));
    }
}
