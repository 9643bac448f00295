/*
 * Asks the remote RepositorioBiService for one stored BI version and returns its fields in a
 * HashMap. getRepositorioBICompleto runs the steps in order: buildMessage creates and wraps the
 * mentor request, and sendMessage makes the SOAP call. The reply is then unwrapped with the same
 * VERSAO, and processarRetorno reads the repositorio element into the map.
 */
package selverio.service.impl.repositoriobi.cliente;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtilityFactory;

import org.apache.commons.codec.DecoderException;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilGetRepositorioBICompleto {

    private final String VERSAO = "1";

    /**
     * An ExceptionService from any step is rethrown unchanged; every other Throwable, including
     * connection, parsing and number errors, is wrapped with a generic processing message.
     */
    public HashMap getRepositorioBICompleto(String serialBI, Long numeroVersaoRep, Long numeroVersao, String servidorConexao) throws ExceptionService {
        try {
            String res = getRepositoriosBICompleto(servidorConexao, serialBI, numeroVersaoRep, numeroVersao);
            res = CoreUtilityFactory.getUtilityProcessMessageWebService().getContentFromMessage(res, this.VERSAO, true);
            return processarRetorno(res);
        } catch (ExceptionService ex) {
            throw ex;
        } catch (Throwable t) {
            throw new ExceptionService("Erro ao processar os dados.", t);
        }
    }

    /**
     * Returns the keys conteudo, serialBI and numeroControle as strings and numeroVersao and
     * numeroVersaoRep as Long values. A reply lacking the repositorio element or either version
     * number makes this throw, and the caller turns that into ExceptionService.
     */
    private HashMap processarRetorno(String retorno) throws JDOMException, IOException, ExceptionService, DecoderException, ExceptionDatabase {
        SAXBuilder builder = new SAXBuilder();
        // the response never carries a DOCTYPE; refusing it blocks external entities
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = builder.build(new StringReader(retorno));
        Element repositorio = d.getRootElement().getChild("repositorio");
        HashMap h = new HashMap();
        h.put("conteudo", repositorio.getChildText("arquivoBI"));
        h.put("serialBI", repositorio.getChildText("serialBI"));
        h.put("numeroVersao", new Long(repositorio.getChildText("numeroVersao")));
        h.put("numeroControle", repositorio.getChildText("numeroControle"));
        h.put("numeroVersaoRep", new Long(repositorio.getChildText("numeroVersaoRep")));
        return h;
    }

    private String getRepositoriosBICompleto(String servidorConexao, String serialBI, Long numeroVersaoRep, Long numeroVersao) throws MalformedURLException {
        String msg = buildMessage(serialBI, numeroVersaoRep, numeroVersao);
        return sendMessage(msg, servidorConexao);
    }

    /**
     * Uses the same SOAP setup as the send path: a proxy built from the WSDL URL, the endpoint set
     * to that URL and a 30000 millisecond timeout, here calling getRepositorioBICompleto.
     */
    private String sendMessage(String msg, String servidor) throws MalformedURLException {
        URL url = new URL(servidor + "/WebServerTouch/RepositorioBiService?wsdl");
        QName qname = new QName("http://webservices.example/", "RepositorioBiService");
        Service service = Service.create(url, qname);
        RepositorioBiService hello = service.getPort(RepositorioBiService.class);
        if (hello instanceof BindingProvider) {
            //Changing the endpoint URL at runtime
            ((BindingProvider) hello).getRequestContext().
                    put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                            url.toString());

            //HTTP timeout
            ((BindingProvider) hello).getRequestContext().
                    put("com.sun.xml.internal.ws.request.timeout", 30000);
        }
        String res = hello.getRepositorioBICompleto(msg);
        return res;
    }

    /**
     * Builds a mentor root holding serialBI, numeroVersaoRep and numeroVersao in that order, then
     * wraps it in the standard envelope with VERSAO. Both version numbers must be non-null because
     * toString is called on them.
     */
    private String buildMessage(String serialBI, Long numeroVersaoRep, Long numeroVersao) {
        Element root = new Element("mentor");
        Element ser = new Element("serialBI");
        Element nrVerRep = new Element("numeroVersaoRep");
        Element nrVer = new Element("numeroVersao");

        ser.setText(serialBI);
        nrVerRep.setText(numeroVersaoRep.toString());
        nrVer.setText(numeroVersao.toString());

        root.addContent(ser);
        root.addContent(nrVerRep);
        root.addContent(nrVer);

        String content = new XMLOutputter().outputString(new Document(root));
        return CoreUtilityFactory.getUtilityProcessMessageWebService().buildDefaultSendMessage(content, "Envio mensagem.", VERSAO, "1", true);
    }

}
