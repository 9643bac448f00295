/*
 * Reads a start date, an end date and an Empresa from the request context and returns the
 * TicketFiscalTerceiros list that the DAO's findTicketFiscal yields for them.
 */
package selverio.service.impl.ticketfiscalterceiros;

import selverio.model.vo.Empresa;
import selverio.model.vo.TicketFiscalTerceiros;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTicketFiscalTerceiros extends CoreService {

    public static final String FIND_TICKET_FISCAL = "findTicketFiscal";

    public List<TicketFiscalTerceiros> findTicketFiscal(CoreRequestContext request) {
        // The attributes are cast without checks, so a caller must put a Date under each date key
        // and an Empresa under "empresa", or a ClassCastException follows.
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOTicketFiscalTerceiros().findTicketFiscal(dataInicial, dataFinal, empresa);
    }
}
