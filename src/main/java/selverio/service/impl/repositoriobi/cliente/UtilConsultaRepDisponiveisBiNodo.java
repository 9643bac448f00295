/*
 * Asks the remote BI repository which BIs are available to a node and turns the XML reply into
 * nested lists of maps. buildMessage writes a mentor document with the node identifier and
 * structure version 2, then wraps it with the web-service message utility. sendMessage calls
 * consultaBisDisponiveisNodo on a proxy built from the server address. The reply is unwrapped with
 * the same utility and VERSAO, and processarRetorno then walks it element by element.
 */
package selverio.service.impl.repositoriobi.cliente;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Nodo;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import org.apache.commons.codec.DecoderException;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilConsultaRepDisponiveisBiNodo {

    /**
     * Used both to wrap the outgoing message and to unwrap the reply, so both directions use the
     * same message version.
     */
    private final String VERSAO = "1";

    public List buscarBisDisponiveisNodo(Nodo nodo, String servidorConexao) throws MalformedURLException, RemoteException, JDOMException, IOException, ExceptionService, DecoderException {
        String res = consultaRepositoriosBIDisponiveis(servidorConexao, nodo);
        res = CoreUtilityFactory.getUtilityProcessMessageWebService().getContentFromMessage(res, VERSAO, true);
        return processarRetorno(res);
    }

    /**
     * Each child of the root becomes a map with descricao, serialBI and repositorios. Each bi
     * under repositorios becomes a map with numeroVersao as Long, dataUltimaModificacao as Date,
     * descricao, nome, alteracao and versoes, a list of maps with numeroVersao,
     * dataUltimaModificacao and descricao. A child without a repositorios or versoes element makes
     * getChild return null, and the walk fails with a NullPointerException.
     */
    private List processarRetorno(String retorno) throws JDOMException, IOException, ExceptionService, DecoderException {
        List<HashMap> imps = new ArrayList<>();
        SAXBuilder builder = new SAXBuilder();
        // Resposta vem de servidor remoto: nao aceita DOCTYPE para evitar entidades externas
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Reads the reply directly as characters.
        Document d = builder.build(new StringReader(retorno));
        Element rot = d.getRootElement();
        List<Element> impp = rot.getChildren();
        for (Element repo : impp) {
            List<HashMap> data = new LinkedList<>();
            HashMap h = new HashMap();
            h.put("descricao", repo.getChildText("descricao"));
            h.put("serialBI", repo.getChildText("serialBI"));
            // The list is stored in the map before it is filled; later additions are seen through
            // the same reference.
            h.put("repositorios", data);
            List<Element> repositorio = repo.getChild("repositorios").getChildren("bi");
            for (Element element : repositorio) {
                HashMap rep = new HashMap();
                // A missing or non-numeric numeroVersao makes the Long constructor throw
                // NumberFormatException.
                rep.put("numeroVersao", new Long(element.getChildText("numeroVersao")));
                rep.put("dataUltimaModificacao", DateUtil.strToDate(element.getChildText("dataUltimaModificacao"), "dd/MM/yyyy hh:mm"));
                rep.put("descricao", element.getChildText("descricao"));
                rep.put("nome", element.getChildText("nome"));
                rep.put("alteracao", element.getChildText("alteracao"));
                data.add(rep);
                List<HashMap> versoes = new LinkedList<>();
                List<Element> versoesEl = element.getChild("versoes").getChildren();
                for (Element versoe : versoesEl) {
                    HashMap ver = new HashMap();
                    ver.put("numeroVersao", new Long(versoe.getChildText("numeroVersao")));
                    ver.put("dataUltimaModificacao", DateUtil.strToDate(versoe.getChildText("dataUltimaModificacao"), "dd/MM/yyyy hh:mm"));
                    ver.put("descricao", versoe.getChildText("descricao"));
                    versoes.add(ver);
                }
                rep.put("versoes", versoes);
            }
            imps.add(h);

        }
        return imps;
    }

    private String consultaRepositoriosBIDisponiveis(String servidorConexao, Nodo nodo) throws MalformedURLException {
        String msg = buildMessage(nodo);
        return sendMessage(msg, servidorConexao);
    }

    private String sendMessage(String msg, String servidor) throws MalformedURLException {
        // The WSDL is fetched from the given server, and the same URL is later set as the endpoint
        // address, so calls go to that server whatever address the WSDL advertises.
        URL url = new URL(servidor + "/WebServerTouch/RepositorioBiService?wsdl");
        QName qname = new QName("http://webservices.example/", "RepositorioBiService");
        Service service = Service.create(url, qname);
        RepositorioBiService hello = service.getPort(RepositorioBiService.class);
        // The endpoint override and the 30000 ms timeout, set under the JDK-internal JAX-WS
        // property name, are applied only when the proxy is a BindingProvider.
        if (hello instanceof BindingProvider) {
            ((BindingProvider) hello).getRequestContext().put(
                    BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url.toString());
            ((BindingProvider) hello).getRequestContext().put("com.sun.xml.internal.ws.request.timeout", 30000);
        }
        String res = hello.consultaBisDisponiveisNodo(msg);
        return res;
    }

    private String buildMessage(Nodo nodo) {
        Element root = new Element("mentor");
        Element idNodo = new Element("idNodo");
        Element nrVersaoEstruturaBI = new Element("nrVersaoEstruturaBI");
        // The node must have a non-null identifier, or toString throws a NullPointerException.
        idNodo.setText(nodo.getIdentificador().toString());
        nrVersaoEstruturaBI.setText(String.valueOf(2));
        root.addContent(idNodo);
        root.addContent(nrVersaoEstruturaBI);
        String content = new XMLOutputter().outputString(new Document(root));
        return CoreUtilityFactory.getUtilityProcessMessageWebService().buildDefaultSendMessage(content, "Envio mensagem.", "1", VERSAO, true);
    }
}
