/*
 * Request handlers for stock analysis by grade color. Each one reads its inputs as attributes from
 * the CoreRequestContext, hands them to UtilAvaliacaoEstoqueProduto or to the
 * GrupoAnaliseEstoqueGC DAO, and returns that result. Each constant's value matches the name of
 * one of the public methods.
 */
package selverio.service.impl.avaliacaoestoqueproduto;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GrupoAnaliseEstoqueGC;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceAnaliseEstoqueGradeCor extends CoreService {

    public static final String AVALIAR_ESTOQUE_PRODUTO = "avaliarEstoqueProduto";
    public static final String PROCESSAR_ANALISE_ESTOQUE = "processarAnaliseEstoque";
    public static final String GET_PRODUTOS_AVALIACAO = "getProdutosAvaliacao";
    public static final String VERIFICAR_EXISTENCIA_ANALISE_ESTOQUE_GRADE_COR = "verificarExistenciaAnaliseEstoqueGradeCor";
    public static final String FIND_GRUPO_ANALISE_ESTOQUE_POR_GRADE_COR = "findGrupoAnaliseEstoquePorGradeCor";


    /**
     * The "gradesProdutos" list is passed on as GrupoAnaliseEstoqueGC analyses, which the utility
     * fills in place. Their periods, totals, lead time and stock levels change on the objects
     * passed in.
     */
    public Object avaliarEstoqueProduto(CoreRequestContext cq) {
        List gradesProdutos = (List) cq.getAttribute("gradesProdutos");
        List<Empresa> empresas = (List<Empresa>) cq.getAttribute("empresas");
        return new UtilAvaliacaoEstoqueProduto().avaliarEstoqueProdutos(gradesProdutos, empresas);
    }


    /**
     * Recomputes only the minimum, reorder and maximum stock levels. It uses the periods, average
     * consumption and lead time already set on the analysis.
     */
    public void processarAnaliseEstoque(CoreRequestContext cq) {
        GrupoAnaliseEstoqueGC analiseEstoque = (GrupoAnaliseEstoqueGC) cq.getAttribute("analiseEstoque");
        new UtilAvaliacaoEstoqueProduto().processarEstoque(analiseEstoque);
    }

    /**
     * The list read from "tipoItem" is used as the SPED item type filter. The result holds one new
     * analysis object per selected grade color.
     */
    public Object getProdutosAvaliacao(CoreRequestContext cq) {
        List gradesProdutos = (List) cq.getAttribute("tipoItem");
        List subespecies = (List) cq.getAttribute("subespecies");
        List fabricantes = (List) cq.getAttribute("fabricantes");
        return new UtilAvaliacaoEstoqueProduto().getGradesProdutosPorTipoItemSped(gradesProdutos, subespecies, fabricantes);
    }

    public Object verificarExistenciaAnaliseEstoqueGradeCor(CoreRequestContext cq) {
        List empresas = (List) cq.getAttribute("empresas");
        GradeCor gc = (GradeCor) cq.getAttribute("gradeCor");
        Long identificador = (Long) cq.getAttribute("identificador");
        return CoreDAOFactory.getInstance().getDAOGrupoAnaliseEstoqueGC().verificarExistenciaAnaliseEstoqueGradeCor(empresas, gc, identificador);
    }

    public Object findGrupoAnaliseEstoquePorGradeCor(CoreRequestContext cq) {
        GradeCor gc = (GradeCor) cq.getAttribute("gradeCor");
        return CoreDAOFactory.getInstance().getDAOGrupoAnaliseEstoqueGC().findGrupoAnaliseEstoquePorGradeCor(gc);
    }

}
