/*
 * Looks up cooperative members and their titles on request. Each method reads typed attributes
 * from the CoreRequestContext, forwards them to the cooperado DAO from CoreDAOFactory and returns
 * the DAO's result unchanged.
 */
package selverio.service.impl.cooperado;

import selverio.model.vo.Cliente;
import selverio.model.vo.Cooperado;
import selverio.model.vo.EventoCooperado;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCooperado extends CoreService {

    /**
     * Constant values equal the names of the methods below.
     */
    public static final String FIND_COOPERADO_POR_CLIENTE = "findCooperadoPorCliente";
    public static final String FIND_TITULO_COOPERADO_POR_EVENTO = "findTituloCooperadoPorEvento";

    /**
     * An attribute of the wrong type fails with a ClassCastException at its cast.
     */
    public Cooperado findCooperadoPorCliente(CoreRequestContext cq) throws ExceptionService, IOException {
        Cliente cliente = (Cliente) cq.getAttribute("cliente");
        return CoreDAOFactory.getInstance().getDAOCooperado().findCooperadoPorCliente(cliente);
    }

    public List findTituloCooperadoPorEvento(CoreRequestContext request) {
        Cooperado cooperado = (Cooperado) request.getAttribute("cooperado");
        EventoCooperado eventoCooperado = (EventoCooperado) request.getAttribute("eventoCooperado");
        // filtrarData is passed on together with both date bounds, and the DAO decides how it
        // limits the search by date.
        Short filtrarData = (Short) request.getAttribute("filtrarData");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");

        return CoreDAOFactory.getInstance().getDAOCooperado().findTituloPorEventoCooperado(cooperado, eventoCooperado, filtrarData, dataInicial, dataFinal);
    }
}
