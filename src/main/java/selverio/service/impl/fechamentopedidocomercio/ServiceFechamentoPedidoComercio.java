/*
 * Handles three request-driven operations on a commerce order closing, each reading the closing
 * from the "fechamentoPedidoComercio" attribute and, where needed, orders from "pedidos". The
 * first unlinks the given orders and saves the closing. The second only saves the closing. The
 * third saves the orders, flushes the session, reloads the closing by identifier and deletes it.
 */
package selverio.service.impl.fechamentopedidocomercio;

import selverio.model.vo.FechamentoPedidoComercio;
import selverio.model.vo.PedidoComercio;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFechamentoPedidoComercio extends CoreService {

    public static final String SALVAR_FECHAMENTO_AND_ATUALIZAR_PEDIDO_COMERCIO = "salvarFechamentoAndAtualizarPedidoComercio";
    public static final String SALVAR_FECHAMENTO_PEDIDO_COMERCIO = "salvarFechamentoPedidoComercio";
    public static final String SALVAR_PEDIDO_COMERCIO_AND_EXCLUIR_FECHAMENTO = "salvarPedidoComercioAndExcluirFechamento";

    public FechamentoPedidoComercio salvarFechamentoAndAtualizarPedidoComercio(CoreRequestContext request) throws ExceptionDatabase {
        FechamentoPedidoComercio fechamento = (FechamentoPedidoComercio) request.getAttribute("fechamentoPedidoComercio");
        // The orders listed here are the ones being removed from the closing, not the ones kept in
        // it.
        List<PedidoComercio> pedidosDesvinculados = (List<PedidoComercio>) request.getAttribute("pedidos");

        // desvincular os pedidos
        if (pedidosDesvinculados != null && !pedidosDesvinculados.isEmpty()) {
            for (PedidoComercio p : pedidosDesvinculados) {
                // Each removed order gets status 0 and loses its closing link before the batch
                // save. This happens before the closing is saved afterwards.
                p.setStatusPedido((short) 0);
                p.setFechamentoPedidoComercio(null);
            }
            CoreDAOFactory.getInstance().getDAOPedidoComercio().saveOrUpdateCollection(pedidosDesvinculados);

        }

        // salvar o fechamento
        fechamento = (FechamentoPedidoComercio) CoreDAOFactory.getInstance().getDAOFechamentoPedidoComercio().saveOrUpdate(fechamento);

        return fechamento;
    }

    public Object salvarFechamentoPedidoComercio(CoreRequestContext request) throws ExceptionDatabase {
        FechamentoPedidoComercio fechamento = (FechamentoPedidoComercio) request.getAttribute("fechamentoPedidoComercio");
        // No orders are touched, and a "pedidos" attribute is ignored.
        return CoreDAOFactory.getInstance().getDAOFechamentoPedidoComercio().saveOrUpdate(fechamento);
    }
    
    public void salvarPedidoComercioAndExcluirFechamento(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        FechamentoPedidoComercio fechamento = (FechamentoPedidoComercio) request.getAttribute("fechamentoPedidoComercio");
        // Orders are saved exactly as received. Unlike the first method, no status or link is
        // changed here, so the caller must have prepared them.
        List<PedidoComercio> pedidos = (List<PedidoComercio>) request.getAttribute("pedidos");
        
        if (pedidos != null && !pedidos.isEmpty()) {
            CoreDAOFactory.getInstance().getDAOPedidoComercio().saveOrUpdateCollection(pedidos);
        }
        
        // flush para gravar os pedidos comercio alterados antes de excluir o fechamento
        CoreBdUtil.getInstance().getSession().flush();
        // The closing is reloaded by identifier so the delete acts on an instance loaded in the
        // current session rather than the request's copy. The identifier must be non-null.
        fechamento = (FechamentoPedidoComercio) simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOFechamentoPedidoComercio(), fechamento.getIdentificador());
        CoreDAOFactory.getInstance().getDAOFechamentoPedidoComercio().delete(fechamento);
    }
}
