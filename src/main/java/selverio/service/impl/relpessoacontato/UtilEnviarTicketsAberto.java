/*
 * Pushes three kinds of pending ticket data to a given server: open tickets, attendance notes and
 * reopening requests. Each method fetches its pending list from a Spring bean and sends the whole
 * list in one call to the ticket utility. It then saves each item through the
 * LocalTicketAtendTouch DAO, logging any exception and wrapping it in ExceptionService.
 */
package selverio.service.impl.relpessoacontato;

import selverio.model.vo.LocalTicketAtSolReab;
import selverio.model.vo.LocalTicketAtendTouch;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.localticketatendtouch.ServiceLocalTicketAtSolReabImpl;
import com.touchcomp.basementorservice.service.impl.localticketatendtouch.ServiceLocalTicketAtendTouchImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;

class UtilEnviarTicketsAberto {

    private static final TLogger logger = TLogger.get(UtilEnviarTicketsAberto.class);

    /**
     * Envia os chamados ao servidor Touch.
     */
    public void enviarTicketsAberto(String servidor) throws ExceptionService {
        try {
            ServiceLocalTicketAtendTouchImpl service = ConfApplicationContext.getBean(ServiceLocalTicketAtendTouchImpl.class);
            List<LocalTicketAtendTouch> ticketsAbertos = service.getTicketsAberto();
            // An empty list skips both the send and the saves.
            if (ticketsAbertos.size() > 0) {
                CoreUtilityFactory.getUtilityAbrirTicketChamadoTouch().enviarChamados(ticketsAbertos, servidor);
                // Items are saved only after the send returns without error; a failure partway
                // through this loop leaves the earlier items saved and the rest unsaved.
                for (LocalTicketAtendTouch ticketsAberto : ticketsAbertos) {
                    CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch().saveOrUpdate(ticketsAberto);
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            // All three methods start the message with the same fixed text, so only the appended
            // cause message tells them apart.
            throw new ExceptionService("Erro ao atualizar Tickets.\n" + e.getMessage(), e);
        }
    }

    public void enviarNotasAtendimentoTickets(String servidor) throws ExceptionService {
        try {
            ServiceLocalTicketAtendTouchImpl service = ConfApplicationContext.getBean(ServiceLocalTicketAtendTouchImpl.class);
            // Same send-then-save flow as enviarTicketsAberto, using the notes returned by
            // getNotasTicketsToSend.
            List<LocalTicketAtendTouch> tickets = service.getNotasTicketsToSend();
            if (tickets.size() > 0) {
                CoreUtilityFactory.getUtilityAbrirTicketChamadoTouch().enviarNotasAtendimento(tickets, servidor);
                for (LocalTicketAtendTouch ticketsAberto : tickets) {
                    CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch().saveOrUpdate(ticketsAberto);
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionService("Erro ao atualizar Tickets.\n" + e.getMessage(), e);
        }
    }

    public void enviarSolicitacoesReabertura(String servidor) throws ExceptionService {
        try {
            ServiceLocalTicketAtSolReabImpl service = ConfApplicationContext.getBean(ServiceLocalTicketAtSolReabImpl.class);
            // Same send-then-save flow, using the reopening requests from
            // ServiceLocalTicketAtSolReabImpl.
            List<LocalTicketAtSolReab> tickets = service.getReaberturasToSend();
            if (tickets.size() > 0) {
                CoreUtilityFactory.getUtilityAbrirTicketChamadoTouch().enviarSolicitacoesReabertura(tickets, servidor);
                for (LocalTicketAtSolReab ticketsAberto : tickets) {
                    CoreDAOFactory.getInstance().getDAOLocalTicketAtendTouch().saveOrUpdate(ticketsAberto);
                }
            }
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionService("Erro ao atualizar Tickets.\n" + e.getMessage(), e);
        }
    }
    

}
