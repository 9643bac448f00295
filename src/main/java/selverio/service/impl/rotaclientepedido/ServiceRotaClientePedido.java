/*
 * Service operations for delivery routes of customer orders (RotaClientePedido). Two searches read
 * filter values from the request and pass them unchanged to the route DAO; another call delegates
 * sincronizaRotaClienteGrCidades to the route item DAO and returns its text. Saving a route can
 * first update the transport data of its orders in memory when the sales options ask for it, then
 * persists the route. A final lookup returns the route-order link for one order.
 */
package selverio.service.impl.rotaclientepedido;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoDeSituacoes;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesVendas;
import selverio.model.vo.Pedido;
import selverio.model.vo.RotaClientePedido;
import selverio.model.vo.RotaClientePedidoPedido;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.Transportador;
import selverio.model.vo.Usuario;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRotaClientePedido extends CoreService {

    public static final String FIND_PEDIDOS_POR_FILTROS = "findPedidosPorFiltros";

    public Object findPedidosPorFiltros(CoreRequestContext request) {
        // The flags and tipoData must be stored as Short, since an Integer attribute would fail
        // this cast; null values are passed on as they are and interpreted by the DAO.
        final Short filtrarData = (Short) request.getAttribute("filtrarData");
        final Date dataInicial = (Date) request.getAttribute("dataInicial");
        final Date dataFinal = (Date) request.getAttribute("dataFinal");
        final GrupoDeSituacoes grupoSituacoesPed = (GrupoDeSituacoes) request.getAttribute("grupoSitPedidos");
        final Short tipoData = (Short) request.getAttribute("tipoData");
        final Empresa empresa = (Empresa) request.getAttribute("empresa");
        final Short filtrarTransportador = (Short) request.getAttribute("filtrarTransportador");
        final Transportador transportador = (Transportador) request.getAttribute("transportador");
        return CoreDAOFactory.getInstance().getDAORotaClientePedido().findPedidosPorFiltros(filtrarData, dataInicial, dataFinal, grupoSituacoesPed, tipoData, empresa, filtrarTransportador, transportador);
    }

    public static String SINC_ROTA_CLIENTE_GR_CIDADES = "sincronizaRotaClienteGrCidades";

    public String sincronizaRotaClienteGrCidades(CoreRequestContext request) throws ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAORotaClienteItem().sincronizaRotaClienteGrCidades();
    }


    public static final String FIND_ROTA_POR_PEDIDO = "findRotaPorPedido";
    /**
     * Unlike findPedidosPorFiltros, this search takes a single SituacaoPedidos from
     * "situacaoPedido" instead of a situation group and calls findRotasPorPedido.
     */
    public List findRotaPorPedido(CoreRequestContext request) {
    	final Short filtrarData = (Short) request.getAttribute("filtrarData");    	
    	final Date dataInicial = (Date) request.getAttribute("dataInicial");
    	final Date dataFinal = (Date) request.getAttribute("dataFinal");
    	final Empresa empresa = (Empresa) request.getAttribute("empresa");
    	final SituacaoPedidos situacaoPedido = (SituacaoPedidos) request.getAttribute("situacaoPedido");
    	final Short tipoData = (Short) request.getAttribute("tipoData");
    	final Short filtrarTransportador = (Short) request.getAttribute("filtrarTransportador");
    	final Transportador transportador = (Transportador) request.getAttribute("transportador");
        return CoreDAOFactory.getInstance().getDAORotaClientePedido().findRotasPorPedido(filtrarData, dataInicial, dataFinal, situacaoPedido, tipoData, empresa, filtrarTransportador, transportador);
    }

    public static final String SALVAR_ROTA_GERAR_BONIFICACAO = "salvarRotaGerarBonificacao";

    /**
     * The orders are changed before saveOrUpdate is called on the route, and the method returns
     * the route instance the DAO gives back.
     */
    public RotaClientePedido salvarRotaGerarBonificacao(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        RotaClientePedido rota = (RotaClientePedido) request.getAttribute("rota");
        OpcoesFaturamento opcoes = (OpcoesFaturamento) request.getAttribute("opcoesFaturamento");
        OpcoesFinanceiras opcoesFin = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        OpcoesVendas opcoesVendas = (OpcoesVendas) request.getAttribute("opcoesVendas");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("opcoesFaturamento", opcoes);
        cq.setAttribute("opcoesFinanceiras", opcoesFin);

        atualizarPedido(rota, opcoesVendas, usuario);

        return (RotaClientePedido) CoreDAOFactory.getInstance().getDAORotaClientePedido().saveOrUpdate(rota);
    }

    private void atualizarPedido(RotaClientePedido rota, OpcoesVendas opcoesVendas, Usuario usuario) {
        // Orders are only touched when sales options are present and their
        // getAtualizarDadosPedRotaPed value equals 1; otherwise the route is saved with its orders
        // unchanged.
        if ((opcoesVendas != null) && (opcoesVendas.getAtualizarDadosPedRotaPed() == 1)) {
            for (RotaClientePedidoPedido r : rota.getRotaClientePedidoPedido()) {
                // Only orders whose expedicao is null or empty are changed, so orders that already
                // have an expedicao keep their transportador, user and situation.
                if ((r.getPedido().getExpedicao() == null) || (r.getPedido().getExpedicao().isEmpty())) {
                    // Each qualifying order gets the route's transportador and the request's user
                    // as its last modifier.
                    r.getPedido().setTransportador(rota.getTransportador());
                    r.getPedido().setUsuarioUltMod(usuario);
                    // The situation is overwritten only when the options define one for routes, so
                    // with none set an order keeps its current situation while the transportador
                    // and user still change.
                    if (opcoesVendas.getSituacaoPedidosRota() != null) {
                        r.getPedido().setSituacaoPedido(opcoesVendas.getSituacaoPedidosRota());
                    }
                }
            }
        }
    }

    public static final String FIND_ROTA_CLIENTE_PEDIDO_PEDIDO_POR_PEDIDO = "findRotaClientePedidoPedidoPorPedido";

    public RotaClientePedidoPedido findRotaClientePedidoPedidoPorPedido(CoreRequestContext r) {
        Pedido pedido = (Pedido) r.getAttribute("pedido");
        // Returns whatever the route DAO finds for the order given in the "pedido" attribute.
        return CoreDAOFactory.getInstance().getDAORotaClientePedido().findRotaClientePedidoPedidoPorPedido(pedido);
    }
}
