/*
 * Receives XML messages about service tickets and returns an XML reply listing each one's local id
 * and protocol number. recebeTicketAtend parses each "ticket" element. It finds or creates a
 * TicketAtendTouch for the client user and local id, gives it a new protocol number, saves it and
 * hands any attached files to the contact service. receberNotaTicketAtendimento looks up a contact
 * by protocol number and stores a rating and note on it. Both paths parse with the same restricted
 * builder and feed their results to buildResp.
 */
package selverio.service.impl.relpessoacontato;

import selverio.model.vo.ArquivamentoDoc;
import selverio.model.vo.ArquivamentoDocItens;
import selverio.model.vo.Nodo;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.RelPessoaContatoNota;
import selverio.model.vo.TicketAtendTouch;
import selverio.model.vo.UsuarioClienteContSistemas;
import com.touchcomp.basementorxml.model.ArquivamentoDadosDoc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

class UtilRecebeTicketAtend {

    /**
     * Tickets are saved in document order. An exception on any ticket leaves this method before a
     * reply is built.
     */
    public String recebeTicketAtend(String mensagem) throws Exception {
        // The message is read as characters, so non-ASCII text does not depend on the platform
        // default charset.
        Document d = createBuilder().build(new StringReader(mensagem));
        Element root = d.getRootElement();
        List<TicketAtendTouch> aux = new ArrayList<TicketAtendTouch>();
        for (Element ticket : root.getChildren("ticket")) {
            aux.add(salvaTicketAtend(ticket));
        }
        return buildResp(aux);
    }

    // Parser that does not resolve external entities or DTDs from incoming messages
    private static SAXBuilder createBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Entity references are kept as references in the tree rather than being replaced by their
        // text.
        builder.setExpandEntities(false);
        return builder;
    }

    /**
     * Child elements are read by name. A missing text element yields null, and a missing user, emp
     * or files element yields a null Element.
     */
    public TicketAtendTouch salvaTicketAtend(Element root) throws Exception {
        Element user = root.getChild("user");
        Element empresa = root.getChild("emp");
        Element files = root.getChild("files");
        String email = root.getChildText("email");
        String observacao = root.getChildText("observacao");
        String nodo = root.getChildText("nodo");
        String localID = root.getChildText("localId");
        String codigoVersao = root.getChildText("codigoVersao");

        // This throws NumberFormatException when localId is missing or not numeric, before
        // anything is looked up or saved.
        Long locID = Long.valueOf(localID);
        // Text is cut to fit its column. For example, a 1200-character observacao keeps its first
        // 1000 characters, and that cut text also becomes the archive's observation.
        if (email != null && email.length() > 500) {
            email = email.substring(0, 500);
        }
        if (observacao != null && observacao.length() > 1000) {
            observacao = observacao.substring(0, 1000);
        }
        UsuarioClienteContSistemas userCli = getUsuarioCliente(user, empresa);
        // A ticket with the same local id and user that has no contact record yet is reused, so
        // resending a ticket updates it instead of adding another.
        TicketAtendTouch t = getTicket(locID, userCli);
        if (t == null) {
            t = new TicketAtendTouch();
        }
        t.setCodigoVersao(codigoVersao);
        t.setLocalIDAtendimento(locID);
        // The registration date is reset on every call, including when an existing ticket is
        // updated.
        t.setDataCadastro(new Date());
        t.setEmail(email);
        t.setObservacao(observacao);
        // A blank or missing nodo leaves any node already on a reused ticket unchanged.
        if (nodo != null && nodo.trim().length() > 0) {
            Nodo found = (Nodo) CoreDAOFactory.getInstance().getDAONodo().findByPrimaryKey(new Long(nodo));
            t.setNodo(found);
        }
        t.setUsuario(userCli);
        // A fresh protocol number is drawn on every call, so a reused ticket gets a new number
        // each time it is received.
        Long nrProtocolo = (Long) CoreDAOFactory.getInstance().getDAORelPessoaContato().findProximoNrProtocolo();
        t.setNrProtocolo(nrProtocolo);

        // The ticket is saved before files are attached, so the archive step works with the saved
        // instance that this method returns.
        t = (TicketAtendTouch) CoreDAOFactory.getInstance().getDAOTicketAtendimentoTouch().saveOrUpdate(t);
        saveArquivamento(files, nrProtocolo, observacao, t);
        return t;
    }

    private UsuarioClienteContSistemas getUsuarioCliente(Element user, Element empresa) throws ExceptionService, ExceptionDatabase {
        return new UtilRegistraUsuarioTouch().getUsuarioCliente(user, empresa);
    }

    private void saveArquivamento(Element files, Long nrTicket, String obs, TicketAtendTouch ticket) throws ExceptionService {
        // A missing or empty files element means no archive is created and the ticket is left as
        // saved.
        if (files == null || files.getChildren().isEmpty()) {
            return;
        }
        ArquivamentoDoc arq = new ArquivamentoDoc();

        ticket.setArquivamentoDoc(arq);

        arq.setDataCadastro(new Date());
        arq.setDescricao("Arquivamento Ticket nr " + nrTicket);
        arq.setObservacao(obs);
        arq.setItensDoc(new ArrayList<ArquivamentoDocItens>());
        // Each map pairs a file's item under "vo" with its content under "fileContent". The list
        // goes to the service as "itens".
        List<HashMap> map = new ArrayList<HashMap>();

        for (Element file : files.getChildren()) {
            String fileName = file.getAttributeValue("fileName");
            // The element text is passed on exactly as received, without any decoding here.
            String content = file.getText();
            ArquivamentoDocItens item = new ArquivamentoDocItens();
            item.setArquivamentoDoc(arq);
            item.setDescricao(fileName);
            item.setFileName(fileName);
            item.setObservacao(fileName);
            arq.getItensDoc().add(item);
            ArquivamentoDadosDoc itemDoc = new ArquivamentoDadosDoc();
            itemDoc.setConteudoArquivo(content);
            HashMap h = new HashMap();
            h.put("vo", item);
            h.put("fileContent", itemDoc);
            map.add(h);
        }
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("ticket", ticket);
        cq.setAttribute("vo", arq);
        cq.setAttribute("itens", map);
        cq.setAttribute("excluir", false);
        // Storing the archive, its items and their contents is left to the contact service's
        // "vincularArquivosTicket" operation.
        CoreServiceFactory.getServiceRelPessoaContato().execute(cq, "vincularArquivosTicket");
    }

    private TicketAtendTouch getTicket(Long localID, UsuarioClienteContSistemas userCli) {
        // Only tickets not yet linked to a contact record (relPessoaContato is null) can be
        // matched.
        String query = "select t from TicketAtendTouch t where t.localIDAtendimento = :localID and t.usuario=:userCli and t.relPessoaContato is null";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setLong("localID", localID);
        q.setEntity("userCli", userCli);
        // Limiting to one row keeps uniqueResult from failing when several tickets match. With no
        // ordering, which one comes back is not fixed.
        q.setMaxResults(1);
        return (TicketAtendTouch) q.uniqueResult();
    }

    /**
     * Entries may be TicketAtendTouch or HashMap; null entries are skipped. Both kinds produce the
     * same "atendimento" element.
     */
    private String buildResp(List aux) {
        Element root = new Element("touchcomp");

        for (Object ob : aux) {
            if (ob == null) {
                continue;
            }
            if (ob instanceof TicketAtendTouch) {
                TicketAtendTouch ticket = (TicketAtendTouch) ob;
                Element ti = new Element("atendimento");
                // A ticket whose local id or protocol number is null would throw here.
                ti.setAttribute("localID", ticket.getLocalIDAtendimento().toString());
                ti.setAttribute("nrProtocolo", ticket.getNrProtocolo().toString());
                root.addContent(ti);
            } else {
                HashMap h = (HashMap) ob;
                Element ti = new Element("atendimento");
                // A missing map value becomes an empty attribute. For example, {nrProtocolo=42,
                // localID=null} gives localID="" and nrProtocolo="42".
                ti.setAttribute("localID", h.get("localID") != null ? h.get("localID").toString() : "");
                ti.setAttribute("nrProtocolo", h.get("nrProtocolo") != null ? h.get("nrProtocolo").toString() : "");
                root.addContent(ti);
            }
        }
        Document d = new Document();
        d.setRootElement(root);
        return new XMLOutputter(Format.getPrettyFormat()).outputString(d);
    }

    /**
     * Any failure, including parse errors and bad numbers, is rethrown wrapped in a single
     * ExceptionService.
     */
    public String receberNotaTicketAtendimento(String mensagem) throws JDOMException, IOException, ExceptionService {
        try {
            Document d = createBuilder().build(new StringReader(mensagem));
            Element root = d.getRootElement();
            List aux = new ArrayList();
            for (Element ticket : root.getChildren("ticket")) {
                Object t = salvaNotaTicketAtend(ticket);
                aux.add(t);
            }
            return buildResp(aux);
        } catch (Exception e) {
            throw new ExceptionService("Erro ao receber a nota dos atendimentos.", e);
        }
    }

    /**
     * Returns the saved contact's ticket when one is linked to it. Otherwise it returns a map
     * echoing the protocol number and local id for the reply.
     */
    private Object salvaNotaTicketAtend(Element ticket) throws NumberFormatException, ExceptionDatabase, ExceptionService {
        String nota = ticket.getChildText("nota");
        String observacao = ticket.getChildText("observacao");
        String nrProtocolo = ticket.getChildText("nrProtocolo");
        String localID = ticket.getChildText("localId");

        // A missing or non-numeric nrProtocolo throws NumberFormatException here.
        RelPessoaContato ti = (RelPessoaContato) CoreDAOFactory.getInstance().getDAORelPessoaContato().findByCriteriaUniqueResult("nrProtocolo", new Long(nrProtocolo), 0);
        if (ti != null) {
            RelPessoaContatoNota r = ti.getNotaAtendimento();
            if (r == null) {
                r = new RelPessoaContatoNota();
            }
            // The rating text is parsed as a double; for example "4.5" becomes 4.5. Missing or
            // non-numeric text throws.
            r.setNotaAtendimento(new Double(nota));
            r.setObservacao(observacao);
            ti.setNotaAtendimento(r);
            ti = (RelPessoaContato) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAORelPessoaContato(), ti);
            TicketAtendTouch t = ti.getTicketAtendTouch();
            if (t == null) {
                HashMap h = new HashMap();
                h.put("nrProtocolo", ti.getNrProtocolo());
                h.put("localID", localID);
                return h;
            }
            return t;
        } else {
            // An unknown protocol number is echoed back as the string received, and nothing is
            // saved.
            HashMap h = new HashMap();
            h.put("nrProtocolo", nrProtocolo);
            h.put("localID", localID);
            return h;
        }
    }
}
