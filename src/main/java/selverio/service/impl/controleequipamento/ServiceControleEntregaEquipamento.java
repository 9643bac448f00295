/*
 * Service entry points for safety equipment delivery control. Each method unpacks typed attributes
 * from the request and hands them to a new UtilControleEquipamento, which runs the queries, builds
 * the overdue report or saves the delivery. No state is kept between calls.
 */
package selverio.service.impl.controleequipamento;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ControleEntregaEquipamento;
import selverio.model.vo.ItemEquipamento;
import selverio.model.vo.Produto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceControleEntregaEquipamento extends CoreService {

    /**
     * Each constant's value is the exact name of a method here; this one maps to
     * buscarEquipamentoPorColaborador, not to a name built from the constant.
     */
    public static final String BUSCAR_EQUIPAMENTO_POR_COLABORADOR_SEM_ENTREGA = "buscarEquipamentoPorColaborador";
    public static final String BUSCAR_CENTRO_ESTOQUE_POR_ITEM_EQUIPAMENTO = "buscaCentroEstoquePorItemEquipamento";
    public static final String BUSCAR_EQUIPAMENTOS_VENCIDOS = "buscarEquipamentosVencidos";
    public static final String FIND_EQUIPAMENTOS_VENCIDOS = "findEquipamentosVencidos";
    public static final String SAVE_CONTROLE_ENTREGA_EQUIPAMENTO = "saveControleEntregaEquipamento";

    public List buscarEquipamentoPorColaborador(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataEntrega = (Date) request.getAttribute("dataEntrega");
        return new UtilControleEquipamento().buscarEquipamentosSemEntrega(colaborador, dataEntrega);
    }

    public CentroEstoque buscaCentroEstoquePorItemEquipamento(CoreRequestContext request) {
        ItemEquipamento item = (ItemEquipamento) request.getAttribute("itemEquipamento");
        return new UtilControleEquipamento().buscarCentroEstoqueByParametrizacaoEquipamento(item);
    }

    /**
     * Returns the collaborator's unreplaced delivery items due on or before dataEntrega as a list,
     * whereas findEquipamentosVencidos produces a report.
     */
    public List buscarEquipamentosVencidos(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataEntrega = (Date) request.getAttribute("dataEntrega");
        return new UtilControleEquipamento().findEquipamentosVencidos(dataEntrega, colaborador);
    }

    public JasperPrint findEquipamentosVencidos(CoreRequestContext request) throws ExceptionService {
        Date dataVencimento = (Date) request.getAttribute("dataVencimento");
        // filtrarProduto, filtrarGrade and ordenacao must be present because the helper unboxes
        // the first two into query parameters and calls equals on the third; produto is read only
        // when filtrarProduto is 1.
        Short filtrarProduto = (Short) request.getAttribute("filtrarProduto");
        Produto produto = (Produto) request.getAttribute("produto");
        HashMap params = (HashMap) request.getAttribute("parametros");
        Short ordenacao = (Short) request.getAttribute("ordenacao");
        Short filtrarGrade = (Short) request.getAttribute("filtrarGrade");
        Long idGrade = (Long) request.getAttribute("idGrade");

        return new UtilControleEquipamento().findEquipamentosVencidos(
                params, dataVencimento, filtrarProduto, produto, ordenacao, filtrarGrade, idGrade
        );
    }

    /**
     * A gerarRequisicao of 1 makes the helper create a requisition and attach it before saving;
     * null or any other value saves the delivery alone.
     */
    public ControleEntregaEquipamento saveControleEntregaEquipamento(CoreRequestContext r) throws ExceptionDatabase, ExceptionService {
        ControleEntregaEquipamento vo = (ControleEntregaEquipamento) r.getAttribute("controleEntrega");
        Short gerarRequisicao = (Short) r.getAttribute("gerarRequisicao");
        return new UtilControleEquipamento().saveControleEntregaEquipamento(vo, gerarRequisicao);
    }

}
