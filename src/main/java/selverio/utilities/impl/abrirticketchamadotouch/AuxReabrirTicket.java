/*
 * Sends a batch of local reopen requests to a remote server and writes the returned remote IDs
 * back onto the same ticket objects. The public method builds one entry per ticket, serializes the
 * list to JSON, hex-encodes it into a versioned request and posts it. The response details are
 * then hex-decoded and parsed, and each result is matched back to the input list by local
 * identifier.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.LocalTicketAtSolReab;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.hexadecimal.ToolHexString;
import com.touchcomp.basementortools.tools.json.ToolJson;
import com.touchcomp.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.touchcomp.touchvomodel.webservices.RequisicaoWebservice;
import com.touchcomp.touchvomodel.webservices.RespostaWebService;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPSolicitaReabertAtend;
import com.touchcomp.touchvomodel.webservices.touch.input.TEMPSolicitaReabertAtendResp;

import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionService;

public class AuxReabrirTicket {

    private static final TLogger logger = TLogger.get(UtilityTicketChamadoTouch.class);

    Integer VERSAO = 1;

    public void enviarSolicitacoesReabertura(List<LocalTicketAtSolReab> tickets, String servidor) throws Exception {
        try {
            RequisicaoWebservice msg = getMsg(tickets);
            RespostaWebService res = sendMessage(msg, servidor);
            updateAndProcess(res, tickets);
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }
    }

    private RequisicaoWebservice getMsg(List<LocalTicketAtSolReab> tickets) throws Exception {

        List<TEMPSolicitaReabertAtend> aux = new LinkedList<>();

        for (LocalTicketAtSolReab ticket : tickets) {
            TEMPSolicitaReabertAtend root = new TEMPSolicitaReabertAtend();
            root.setInfoAdicional(ticket.getDescMotivo());
            // The local identifier travels with the entry so process can match the reply. A ticket
            // without its linked attendance ticket fails on the next line.
            root.setLocalId(ticket.getIdentificador());
            root.setNrProtocolo(ticket.getLocalTicketAtendTouch().getNrProtocolo());
            aux.add(root);
        }

        RequisicaoWebservice req = new RequisicaoWebservice();
        req.setVersao(VERSAO);
        req.setMensagem(ToolHexString.encodeToHex(ToolJson.toJson(aux)));
        return req;
    }

    private RespostaWebService sendMessage(RequisicaoWebservice msg, String servidor) throws Exception {
        RespostaWebService resp = ToolRESTWebServiceClient.createServicePost(servidor, "/sync/tickets-atend-touch/reabrir-atendimentos", msg, RespostaWebService.class);
        return resp;
    }

    private void updateAndProcess(RespostaWebService res, List<LocalTicketAtSolReab> tickets) throws Exception {
        // Status 0 means rejection and raises the server's message; any other code is treated as
        // success.
        if (res.getCodStatus() == 0) {
            throw new ExceptionService(res.getMensagem());
        }

        List<TEMPSolicitaReabertAtendResp> data = ToolJson.readJsonList(ToolHexString.decodeToStr(res.getDetalhes()), TEMPSolicitaReabertAtendResp.class);
        process(data, tickets);
    }

    private LocalTicketAtSolReab getLocalTicketByID(List<LocalTicketAtSolReab> tickets, Long localID) {
        for (LocalTicketAtSolReab ticket : tickets) {
            // Compares long values, so distinct Long objects holding the same number match. If
            // identifiers are duplicated, the first ticket wins.
            if (ticket.getIdentificador().longValue() == localID.longValue()) {
                return ticket;
            }
        }

        return null;
    }

    private void process(List<TEMPSolicitaReabertAtendResp> data, List<LocalTicketAtSolReab> tickets) throws Exception {
        for (TEMPSolicitaReabertAtendResp item : data) {
            Long localID = item.getLocalId();
            Long nrProtocolo = item.getRemoteId();
            // Results whose local ID is not in the list are skipped. Example: localId 7 with
            // remoteId 1234 sets receipt "1234" on ticket 7, and a null remoteId stores "null".
            LocalTicketAtSolReab found = getLocalTicketByID(tickets, localID);
            if (found != null) {
                found.setNrReciboMsg(String.valueOf(nrProtocolo));
            }
        }
    }
}
