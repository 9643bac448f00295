/*
 * Builds one touchcomp XML request holding a ticket element per local ticket, sends it to
 * receberAtendimentos, and copies each protocol number in the reply onto the local ticket whose
 * identifier matches. Each ticket carries its user and company, email, observation, node, local
 * id, version code and attached files. toXML, readRoot and port are shared with the consult and
 * rating helpers of this package, so all three calls use the same encoding declaration, parser
 * setup and endpoint path.
 */
package selverio.utilities.impl.abrirticketchamadotouch;

import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.LocalTicketAtendTouchFile;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import org.apache.commons.codec.binary.Hex;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Sends the open local tickets to the support server (receberAtendimentos) and writes the protocol
 * number it answers onto each local ticket.
 */
public class AuxAbrirTicket {

    /**
     * Changes the passed tickets in place and saves nothing. Reply entries whose localID matches
     * no ticket are ignored, and a ticket missing from the reply keeps the protocol it had.
     */
    public void enviarChamados(List<LocalTicketAtendTouch> ti, String servidor) throws Exception {
        Element touch = new Element("touchcomp");
        AuxRegistraAtualizaUsuario registro = new AuxRegistraAtualizaUsuario();
        for (LocalTicketAtendTouch t : ti) {
            Element ticket = new Element("ticket");
            ticket.addContent(registro.getElementUser(t.getUsuario()));
            ticket.addContent(registro.getElementEmpresa(t.getEmpresa()));
            ticket.addContent(new Element("email").setText(t.getEmail()));
            ticket.addContent(new Element("observacao").setText(t.getObservacao()));
            // A ticket without a node still sends an empty nodo element instead of leaving it out.
            ticket.addContent(new Element("nodo").setText(t.getNodo() != null ? t.getNodo().getIdentificador().toString() : ""));
            ticket.addContent(new Element("localId").setText(t.getIdentificador().toString()));
            ticket.addContent(new Element("codigoVersao").setText(t.getCodigoVersao()));
            Element files = new Element("files");
            for (LocalTicketAtendTouchFile f : t.getArquivos()) {
                File file = new File(f.getCaminhoArquivo());
                // Each file is read whole into memory and hex-encoded, so the text is twice the
                // byte count; for example, 3 bytes become 6 characters. An unreadable path throws
                // here, before anything is sent.
                Element fe = new Element("file").setText(Hex.encodeHexString(Files.readAllBytes(file.toPath())));
                fe.setAttribute("fileName", file.getName());
                files.addContent(fe);
            }
            ticket.addContent(files);
            touch.addContent(ticket);
        }
        // All tickets go in a single call, so if the call throws, no ticket receives a protocol.
        String res = port(servidor).receberAtendimentos(toXML(touch));
        for (Element at : readRoot(res).getChildren("atendimento")) {
            // A reply entry without a localID attribute makes Long.valueOf throw, which stops the
            // remaining updates.
            Long localID = Long.valueOf(at.getAttributeValue("localID"));
            for (LocalTicketAtendTouch t : ti) {
                // Compares primitive values rather than Long references; every ticket sharing the
                // identifier gets the protocol.
                if (t.getIdentificador().longValue() == localID.longValue()) {
                    t.setNrProtocolo(Long.valueOf(at.getAttributeValue("nrProtocolo")));
                }
            }
        }
    }

    static String toXML(Element root) {
        Format format = Format.getPrettyFormat();
        format.setEncoding("ISO-8859-1");
        return new XMLOutputter(format).outputString(new Document(root));
    }

    static Element readRoot(String xml) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // With this feature set, a reply that contains a DOCTYPE fails to parse and throws.
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return builder.build(new StringReader(xml)).getRootElement();
    }

    /**
     * The ticket port of the server whose address (scheme and host, no trailing slash) is given.
     */
    static WebServiceTicketAtendTouch port(String servidor) throws Exception {
        URL url = new URL(servidor + "/WebServerTouch/WebServiceAtendimentos?wsdl");
        // The WSDL is fetched each time a port is built, so every request first contacts the
        // server for it.
        Service service = Service.create(url, new QName("http://webservices.touchcomp/", "WebServiceAtendimentos"));
        WebServiceTicketAtendTouch port = service.getPort(WebServiceTicketAtendTouch.class);
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url.toString());
        return port;
    }
}
