/*
 * Builds one touchcomp request with a ticket per local ticket holding its rating, rating
 * observation, server protocol and local id. It sends the request to receberNotasAtendimento
 * through AuxAbrirTicket's port and XML helpers. It then stores each returned nrProtocolo as the
 * receipt number of the rating on the matching ticket.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.LocalTicketAtendNotaTouch;
import selverio.model.vo.LocalTicketAtendTouch;

import java.util.List;

import org.jdom2.Element;

/**
 * Sends the users' ratings of finished tickets to the support server (receberNotasAtendimento) and
 * keeps the protocol number it answers as the receipt of each rating.
 */
public class AuxEnviarNotasAtendTicket {

    public void enviarChamados(List<LocalTicketAtendTouch> ti, String servidor) throws Exception {
        Element touch = new Element("touchcomp");
        for (LocalTicketAtendTouch t : ti) {
            // Every ticket passed in must already have a rating, since its fields are read without
            // a check.
            LocalTicketAtendNotaTouch nota = t.getNotaAtendimento();
            Element ticket = new Element("ticket");
            ticket.addContent(new Element("nota").setText(String.valueOf(nota.getNotaAtendimento())));
            ticket.addContent(new Element("observacao").setText(nota.getObservacao()));
            ticket.addContent(new Element("nrProtocolo").setText(String.valueOf(t.getNrProtocolo())));
            ticket.addContent(new Element("localId").setText(t.getIdentificador().toString()));
            touch.addContent(ticket);
        }
        String res = AuxAbrirTicket.port(servidor).receberNotasAtendimento(AuxAbrirTicket.toXML(touch));
        for (Element at : AuxAbrirTicket.readRoot(res).getChildren("atendimento")) {
            String localID = at.getAttributeValue("localID");
            String nrProtocolo = at.getAttributeValue("nrProtocolo");
            for (LocalTicketAtendTouch t : ti) {
                // Matches by comparing the identifier as text with localID. A missing or empty
                // protocol in the reply leaves that rating's receipt unchanged.
                if (t.getIdentificador().toString().equals(localID) && nrProtocolo != null && !nrProtocolo.isEmpty()) {
                    t.getNotaAtendimento().setNrReciboMsg(Long.valueOf(nrProtocolo));
                }
            }
        }
    }
}
