/*
 * Serves item-level service-order queries and saves a service order. The save empties the order's
 * stock transfer and purchase-need collections and flushes the shared database session. It then
 * lets UtilReservarEstoqueOS rebuild those collections from the reservation and persists the order
 * through CoreService.simpleSave.
 */
package selverio.service.impl.ordemservico;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OrdemServico;
import selverio.model.vo.Usuario;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceItemOrdemServico extends CoreService {

	public static final String FIND_ITENS_OS_ABERTOS = "findItensOsAbertos";
	public static final String FIND_ITEM_SERVICO_COD_OS_ITEM = "findItemServicoCodOSItem";
	public static final String SALVAR_ORDEM_SERVICO = "salvarOrdemServico";

	public Object findItensOsAbertos(CoreRequestContext r) {
		return CoreDAOFactory.getInstance().getDAOItemOrdemServico().findItensOsAbertos();
	}

	public Object findItemServicoCodOSItem(CoreRequestContext r) {
		// Both keys are read as Long. A missing one is passed to the DAO as null.
		Long codOs = (Long) r.getAttribute("codOS");
		Long codItem = (Long) r.getAttribute("codItem");
		return CoreDAOFactory.getInstance().getDAOItemOrdemServico().findItemServicoCodOSItem(codOs, codItem);
	}

    public Object salvarOrdemServico(CoreRequestContext request) throws ExceptionService {
        // A missing "ordemServico" attribute throws NullPointerException on the next line.
        OrdemServico ordemServico = (OrdemServico) request.getAttribute("ordemServico");
        // The collections are emptied because the reservation step adds entries. Without this,
        // entries from an earlier save would stay next to the new ones.
        ordemServico.getTransferenciaCentroEstoques().clear();
        ordemServico.getNecessidadeCompra().clear();
        CentroEstoque centroEstoqueDestino = (CentroEstoque) request.getAttribute("centroEstoqueReserva");
        OpcoesCompraSuprimentos op = (OpcoesCompraSuprimentos) request.getAttribute("opcoesCompraSuprimentos");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        // Passed through unchanged. What the value means is decided inside reservarEstoque.
        Short gerarNecessidaCompra = (Short) request.getAttribute("gerarNecessidadeCompra");
        
        ordemServico.getTransferenciaCentroEstoques().clear();
        // The flush runs after the collections are cleared and before reservation adds new
        // entries, so the cleared state reaches the session first.
        CoreBdUtil.getInstance().getSession().flush();
        
        new UtilReservarEstoqueOS().reservarEstoque(ordemServico, centroEstoqueDestino, usuario, gerarNecessidaCompra, op); //Adiciona necessidades de compra e transferencias de almoxarifados
        
        // The order is saved together with the transfers and purchase needs that reservation just
        // added.
        return CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOOrdemServicoCore(), ordemServico);
    }		
}
