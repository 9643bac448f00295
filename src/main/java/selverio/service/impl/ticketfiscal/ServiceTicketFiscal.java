/*
 * Exposes ticket-fiscal queries as service operations. Each method reads its inputs from named
 * request attributes, casts them, and returns the ticket-fiscal DAO result unchanged. Each
 * constant's value equals the name of one method in this class.
 */
package selverio.service.impl.ticketfiscal;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.Pedido;
import selverio.model.vo.TicketFiscal;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTicketFiscal extends CoreService {

    public static final String FIND_TICKET_FISCAL = "findTicketFiscal";
    public static final String PESQUISAR_TICKET_FISCAL_EM_ABERTO = "pesquisarTicketFiscalEmAberto";
    public static final String VERIFICAR_PLACA_EM_ABERTO = "verificarPlacaEmAberto";
    public static final String PESQUISAR_TICKET_PEDIDO_SALDO = "pesquisarTicketPedidoSaldo";
    public static final String PESQUISAR_TICKET_POR_PEDIDO_AND_GRADE = "pesquisarTicketPorPedidoAndGrade";
    public static final String PESQUISAR_TICKET_POR_PEDIDO = "pesquisarTicketPorPedido";
    public static final String PESQUISAR_GRADES_PEDIDO = "pesquisarGradesPedido";

    /**
     * The date range and company are passed as read, so any of them may be null when the caller
     * did not set them.
     */
    public List findTicketFiscal(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().findTicketFiscal(dataInicial, dataFinal, empresa);
    }

    /**
     * Takes no inputs from the request.
     */
    public List pesquisarTicketFiscalEmAberto(CoreRequestContext request) {
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarTicketFiscalEmAberto();
    }

    public TicketFiscal verificarPlacaEmAberto(CoreRequestContext request) {
        // Searches for an open ticket by the plate under the "placa" key.
        String placa = (String) request.getAttribute("placa");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().verificarPlacaEmAberto(placa);
    }

    public Double pesquisarTicketPedidoSaldo(CoreRequestContext request) {
        // Order-based lookups use the uppercase key "PEDIDO", unlike the lowercase keys of the
        // other methods.
        Pedido pedido = (Pedido) request.getAttribute("PEDIDO");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarTicketPedidoSaldo(pedido);
    }

    public Double pesquisarTicketPorPedidoAndGrade(CoreRequestContext request) {
        Pedido pedido = (Pedido) request.getAttribute("PEDIDO");
        // The grade item is read under "GRADE_ITEM_PEDIDO" together with the order.
        GradeItemPedido gradeItemPedido = (GradeItemPedido) request.getAttribute("GRADE_ITEM_PEDIDO");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarTicketPorPedidoAndGrade(pedido, gradeItemPedido);
    }

    /**
     * Returns raw maps per row, so callers must know the DAO's column keys.
     */
    public List<HashMap> pesquisarTicketPorPedido(CoreRequestContext request) {
        Pedido pedido = (Pedido) request.getAttribute("PEDIDO");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarTicketPorPedido(pedido);
    }

    public List<HashMap> pesquisarGradesPedido(CoreRequestContext request) {
        // Lists the order's grades, also as a list of maps.
        Pedido pedido = (Pedido) request.getAttribute("PEDIDO");
        return CoreDAOFactory.getInstance().getDAOTicketFiscal().pesquisarGradesPedido(pedido);
    }

}
