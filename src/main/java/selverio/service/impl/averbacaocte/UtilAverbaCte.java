/*
 * Sends CTe records to a registration web service and stores its answer for each. averbarCte loads
 * approved CTes and cancellation events from the database. It fetches their stored XML and wraps
 * each into one envelope string. It sends each string with the caller's credentials, then
 * unmarshals and saves every reply. Between steps, data travels as raw lists of HashMaps keyed
 * "xml" and "cte", later joined by "averbacao" and "tipoAverbacao", where 0 marks approval and 1
 * cancellation.
 */
package selverio.service.impl.averbacaocte;

import averbacte.ATMWebSvrStub;
import averbacte.AverbacaoWebService;
import averbacte.model.TErroDetalheAverbacao;
import averbacte.model.TMsgAverbacao;
import averbacte.model.TProtocoloAverbacao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.bind.JAXBException;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.AverbacaoCte;
import selverio.model.vo.Cte;
import selverio.model.vo.ErroAverbacaoCte;
import selverio.model.vo.ErroDetalheAverbacao;
import selverio.model.vo.EvtCTeCancelamento;
import selverio.model.vo.OpcoesFaturamentoTransp;
import selverio.model.vo.ProtocoloAverbacao;
import selverio.model.vo.ServidorEmail;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import utilities.MarshallerUtil;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLCTe;
import com.touchcomp.basementorxml.model.XMLEventoCTe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLCTe;

import xmlstore.exceptions.XMLStoreException;

/**
 * Package-private and made only of static members; nothing is kept between calls except through
 * the database.
 */
class UtilAverbaCte {

    private static Logger logger = Logger.getLogger(UtilAverbaCte.class);

    /**
     * Steps run strictly in order: all sends finish before any reply is saved. Since
     * RemoteException is an IOException, a send that throws is logged by the IOException branch,
     * and no reply from that run is stored. The static synchronized modifier lets only one run at
     * a time use the class lock.
     */
    static synchronized void averbarCte(Long idInicial, String usuario, String senha, String codAtm) throws ExceptionService{
        try {
            List<Cte> ctes = pesquisarCteAprovadosParaAverbar(idInicial);
            List<EvtCTeCancelamento> ctesCancelados = pesquisarCteCanceladosParaAverbar(idInicial);

            List xmlCtes = pesquisarXMLCtes(ctes);
            List xmlCtesCancelados = pesquisarXMLCtesCancelados(ctesCancelados);
            
            List averbacoes = enviarAverbacaoCte(xmlCtes, xmlCtesCancelados, usuario, senha, codAtm);

            salvarAverbacoes(averbacoes);

        } catch (XMLStoreException ex) {
            logger.error("Erro ao pesquisar XML's!\n" + ex.getMessage());
        } catch (JDOMException ex) {
            logger.error("Erro ao manipular XML's!\n" + ex.getMessage());
        } catch (IOException ex) {
            logger.error("Erro de entrada/saída!\n" + ex.getMessage());
        } catch (JAXBException ex) {
            logger.error("Erro ao montar XML!\n" + ex.getMessage());
        } catch (ExceptionDatabase ex) {
            logger.error("Erro ao pesquisar CTe's!\n" + ex.getMessage());
        }
    }

    private static List<Cte> pesquisarCteAprovadosParaAverbar(Long idInicial) {
        // The DAO chooses which approved CTes are due, starting from idInicial.
        List<Cte> ctes = CoreDAOFactory.getInstance().getDAOAverbacaoCte().pesquisarCteAprovadosParaAverbar(idInicial);
        return ctes;
    }

    private static List<EvtCTeCancelamento> pesquisarCteCanceladosParaAverbar(Long idInicial) {
        List<EvtCTeCancelamento> ctes = CoreDAOFactory.getInstance().getDAOAverbacaoCte().pesquisarCteCanceladosParaAverbar(idInicial);
        return ctes;
    }

    /**
     * Each result map holds the wrapped XML under "xml" and the Cte under "cte". A CTe whose XML
     * cannot be loaded or parsed is logged and left out, so one bad record does not stop the
     * others.
     */
    private static List pesquisarXMLCtes(List<Cte> ctes) throws XMLStoreException, JDOMException, IOException {
        List result = new ArrayList();
        for (Cte c : ctes) {
            try {
                XMLCTe xmlCte = ConfApplicationContext.getBean(ServiceXMLCTe.class).getXMLCTe(c.getIdentificador());
                HashMap m = new HashMap();
                m.put("xml", montarXMLAprovacao(xmlCte));
                m.put("cte", c);
                result.add(m);
            } catch (Exception ex) {
                logger.error("Erro ao pesquisar XML's!\n" + ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds a cteProc element whose first child is the stored CTe root and whose second, when an
     * approval document exists, is the protocol. The whole element is returned as a string.
     */
    private static Object montarXMLAprovacao(XMLCTe xmlCte) throws JDOMException, IOException {
        SAXBuilder sb = new SAXBuilder();
        // DOCTYPE declarations are refused so no external entities get resolved
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = sb.build(new StringReader(xmlCte.getConteudoXML()));
        SAXBuilder sb1 = new SAXBuilder();
        sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Stays null when no approval content is stored, and then the envelope holds only the CTe
        // itself.
        Element e = null;
        if (xmlCte.getConteudoAprovacao() != null) {
            Document a = sb1.build(new StringReader(xmlCte.getConteudoAprovacao()));
            // Detaching is required because JDOM refuses to add an element that still has a parent
            // document.
            Element rootApprovado = a.detachRootElement();
            // An approval root with another name is wrapped in a new protCTe carrying the approval
            // root's namespace. A root already named protCTe is used as it is.
            if(!rootApprovado.getName().equals("protCTe")) {
                e = new Element("protCTe");
                org.jdom2.Attribute at = new org.jdom2.Attribute("versao", "1.04");
                e.setAttribute(at);
                e.setNamespace(rootApprovado.getNamespace());
                e.addContent(rootApprovado);
            } else {
                e = rootApprovado;   
            }
        }
        Element nfeProc = new Element("cteProc");
        org.jdom2.Attribute at = new org.jdom2.Attribute("versao", "1.04");
        nfeProc.setAttribute(at);
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        
        if(e != null) {
            nfeProc.addContent(e);    
        }
        
        // The namespace is set on the envelope only; the children keep the namespaces they were
        // parsed with.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));

        // XMLOutputter with its default format renders the element alone, without an XML
        // declaration line.
        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Same map layout as for approvals, but "cte" holds the Cte that owns the cancellation event.
     * Events that fail are logged and skipped.
     */
    private static List pesquisarXMLCtesCancelados(List<EvtCTeCancelamento> ctesCancelados) throws XMLStoreException, JDOMException, IOException {
        List result = new ArrayList();
        for (EvtCTeCancelamento e : ctesCancelados) {
            try {
                XMLEventoCTe xmlEventoCte = ConfApplicationContext.getBean(ServiceXMLCTe.class).getXMLEventoCTe(e.getIdentificador());
                HashMap m = new HashMap();
                m.put("xml", montarXMLCancelamento(xmlEventoCte));
                m.put("cte", e.getCte());
                result.add(m);
            } catch (Exception ex) {
                logger.error("Erro ao pesquisar XML's!\n" + ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Builds a procCancCTe element from the sent cancellation event, followed by the received
     * response when one is stored.
     */
    private static Object montarXMLCancelamento(XMLEventoCTe xmlEventoCte) throws JDOMException, IOException {
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        SAXBuilder sb1 = new SAXBuilder();
        sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Starts as an empty document and is replaced only when sent content exists.
        Document d = new Document();
        if (xmlEventoCte.getConteudoEnviado() != null) {
            d = sb.build(new StringReader(xmlEventoCte.getConteudoEnviado()));
        }
        Element e = null;
        if (xmlEventoCte.getConteudoRecebido() != null) {
            Document a = sb1.build(new StringReader(xmlEventoCte.getConteudoRecebido()));
            e = a.detachRootElement();
        }
        Element nfeProc = new Element("procCancCTe");
        org.jdom2.Attribute at = new org.jdom2.Attribute("versao", "1.04");
        nfeProc.setAttribute(at);
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));

        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if(e != null) {
            nfeProc.addContent(e);    
        }
        
        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Each input map is copied into a new map that adds the raw response under "averbacao" and the
     * kind under "tipoAverbacao". Approvals are sent first, then cancellations, so a result list
     * of 2 approvals and 1 cancellation has kinds 0, 0, 1.
     */
    private static List enviarAverbacaoCte(List xmlCtes, List xmlCtesCancelados, String usuario, String senha, String codAtm) throws RemoteException {
        List averbacaoCte = new ArrayList();
        for (Object o : xmlCtes) {
            String xml = (String) ((HashMap) o).get("xml");
            // A new client is created for every document, and each call is blocking; any exception
            // ends the whole loop.
            ATMWebSvrStub.AverbaCTeResponse a = new AverbacaoWebService().sendMsg(xml, usuario, senha, codAtm);
            HashMap m = new HashMap();
            m.put("averbacao", a);
            m.put("cte", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short)0);
            averbacaoCte.add(m);
        }
        for (Object o : xmlCtesCancelados) {
            String xml = (String) ((HashMap) o).get("xml");
            ATMWebSvrStub.AverbaCTeResponse a = new AverbacaoWebService().sendMsg(xml, usuario, senha, codAtm);
            HashMap m = new HashMap();
            m.put("averbacao", a);
            m.put("cte", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short)1);
            averbacaoCte.add(m);
        }
        return averbacaoCte;
    }

    private static void salvarAverbacoes(List averbacoes) throws JAXBException, ExceptionDatabase, ExceptionService {
        for (Object o : averbacoes) {
            ATMWebSvrStub.AverbaCTeResponse resp = (ATMWebSvrStub.AverbaCTeResponse) ((HashMap) o).get("averbacao");
            // Entries with no response object are skipped, and nothing is stored for them.
            if (resp != null) {
                String xml = resp.get_return();
                // responses from the test environment use <TESTE>, mapped to <AVERBADO> for unmarshalling
                if(xml.contains("<TESTE>") && xml.contains("</TESTE>")) {
                    xml = xml.replaceAll("<TESTE>", "<AVERBADO>").replaceAll("</TESTE>", "</AVERBADO>");
                }
                // The unmarshalled message is expected to carry either a success part or an error
                // part, which salvarObjeto tells apart.
                TMsgAverbacao msg = (TMsgAverbacao) MarshallerUtil.umarshall(xml, TMsgAverbacao.class);
                salvarObjeto(msg, o);
            }

        }
    }

    /**
     * A success reply creates a new AverbacaoCte row. An error reply creates or updates one
     * ErroAverbacaoCte row per CTe and kind. A message with neither part stores nothing.
     */
    private static void salvarObjeto(TMsgAverbacao msg, Object o) throws ExceptionDatabase, ExceptionService {
        Cte cte = (Cte) ((HashMap) o).get("cte");
        Short tipoAverbacao = (Short) ((HashMap) o).get("tipoAverbacao");
        if (msg.getAverbacaoCte() != null) {
            AverbacaoCte a = new AverbacaoCte();
            a.setDataCadastro(new Date());
            a.setCte(cte);
            a.setTipoAverbacao(tipoAverbacao);
            a.setNumDoc(msg.getAverbacaoCte().getNumDoc());
            a.setSerieDoc(msg.getAverbacaoCte().getSerieDoc());
            a.setFilialDoc(msg.getAverbacaoCte().getFilialDoc());
            a.setLinhaArq(msg.getAverbacaoCte().getLinhaArq());
            a.setProtocoloAverbacao(getProtocoloAverbacao(msg.getAverbacaoCte().getProtocoloAverbacao()));
            CoreDAOFactory.getInstance().getDAOAverbacaoCte().saveOrUpdate(a);
            // The flush writes the pending save to the database before the error rows of the same
            // CTe are deleted in the next step.
            CoreBdUtil.getInstance().getSession().flush();
            deleteErrosAverbacao(a);
        } else if (msg.getErroAverbacaoCte() != null) {
            ErroAverbacaoCte e = new ErroAverbacaoCte();
            // Reusing the existing id for this CTe and kind makes saveOrUpdate overwrite that
            // error row rather than add a second one.
            e.setIdentificador(CoreDAOFactory.getInstance().getDAOAverbacaoCte()
                .pesquisarErroAverbacaoPorCte(cte.getIdentificador(), tipoAverbacao));
            e.setDataCadastro(new Date());
            e.setCte(cte);
            e.setTipoAverbacao(tipoAverbacao);
            e.setNumDoc(msg.getErroAverbacaoCte().getNumDoc());
            e.setSerieDoc(msg.getErroAverbacaoCte().getSerieDoc());
            e.setFilialDoc(msg.getErroAverbacaoCte().getFilialDoc());
            e.setLinhaArq(msg.getErroAverbacaoCte().getLinhaArq());
            e.setErroDetalheAverbacao(getErroDetalhe(msg.getErroAverbacaoCte().getErroDetalheAverbacao()));
            // Email goes out only for the first error of a CTe and kind; if sending throws, the
            // error row is not saved either.
            if(e.getIdentificador() == null) {
                sendEmailErro(e);
            }
            CoreDAOFactory.getInstance().getDAOErroAverbacaoCte().saveOrUpdate(e);
        }
    }

    /**
     * Converts the service's date text in dd-MM-yyyy form and time text in HH:mm:ss form into Date
     * values.
     */
    private static ProtocoloAverbacao getProtocoloAverbacao(TProtocoloAverbacao protocoloAverbacao) {
        ProtocoloAverbacao p = new ProtocoloAverbacao();
        p.setData(DateUtil.strToDate(protocoloAverbacao.getData(), "dd-MM-yyyy"));
        String horaAux;
        // Only the first eight characters are kept, so "14:05:33.120" becomes "14:05:33" and
        // matches the HH:mm:ss pattern.
        if(protocoloAverbacao.getHora().length() > 8) {
            horaAux = protocoloAverbacao.getHora().substring(0, 8);
        } else {
            horaAux = protocoloAverbacao.getHora();
        }
        
        p.setHora(DateUtil.strToDate(horaAux, "HH:mm:ss"));
        p.setNumeroProtocolo(protocoloAverbacao.getNumeroProtocolo());
        return p;
    }

    /**
     * Removes every stored error of the CTe regardless of kind, so one success clears both
     * approval and cancellation errors.
     */
    private static void deleteErrosAverbacao(AverbacaoCte averbacaoCte) {
        CoreDAOFactory.getInstance().getDAOAverbacaoCte().deleteErrosPorCte(averbacaoCte.getCte().getIdentificador());
    }

    private static List<ErroDetalheAverbacao> getErroDetalhe(List<TErroDetalheAverbacao> tErroDetalheAverbacao) {
        List<ErroDetalheAverbacao> erroDetalheAverbacao = new ArrayList<ErroDetalheAverbacao>();
        for (TErroDetalheAverbacao o : tErroDetalheAverbacao) {
            ErroDetalheAverbacao e = new ErroDetalheAverbacao();
            e.setCodigo(o.getCodigo());
            e.setValorEnviado(o.getValorEnviado());
            e.setValorEsperado(o.getValorEsperado());
            // An empty limit is stored as null; otherwise the text is parsed, so "1500.50" becomes
            // 1500.5.
            e.setLimite(o.getLimite().isEmpty() ? null : Double.parseDouble(o.getLimite()));
            e.setDescCompleta(o.getDescCompleta());
            erroDetalheAverbacao.add(e);
        }
        return erroDetalheAverbacao;
    }

    /**
     * Reads the notification options of the CTe's company and mails an HTML summary only when
     * their send flag equals 1. An ExceptionEmail from sending is rethrown as ExceptionService,
     * which stops salvarObjeto before it saves.
     */
    private static void sendEmailErro(ErroAverbacaoCte erroAverbacaoCte) throws ExceptionService {
        OpcoesFaturamentoTransp opcoesFaturamentoTransp = pesquisarOpcoesFaturamentoTransporte(erroAverbacaoCte.getCte());
        if(opcoesFaturamentoTransp.getEnviarEmailAverbacao().shortValue() == 1) {
            try {
                ServidorEmail server = opcoesFaturamentoTransp.getServidorAverbacao();
                Email e = new Email(false);
                String dest = opcoesFaturamentoTransp.getDestinatariosAverbacao();
                // Kind 0 is described as approval, and any other value as cancellation.
                String tipoAverbacao = erroAverbacaoCte.getTipoAverbacao().shortValue() == 0 ? "Aprovação" : "Cancelamento";
                e.setAssunto("Nexora Software - Erro ao Averbar CTe Número: " + erroAverbacaoCte.getCte().getNumero());
                e.setRemetente("suporte@nexora.example");
                String msg = "O WebService de Averbação de CTe da AT&M retornou uma mensagem de erro ao tentar averbacar o CTe:"
                    + "<br>\n Identificador: " + erroAverbacaoCte.getCte().getIdentificador()
                    + "<br>\n Número: " + erroAverbacaoCte.getCte().getNumero()
                    + "<br>\n Data de envio Averbação: " + erroAverbacaoCte.getDataCadastro()
                    + "<br>\n Tipo da Averbação: " + tipoAverbacao
                    + "<br>\n "
                    + "\nDetalhes do erro: ";
                
                // One line per error detail is added, each taken from the full description
                // returned by the service.
                for(ErroDetalheAverbacao o : erroAverbacaoCte.getErroDetalheAverbacao()) {
                    msg += "<br>\n" + o.getDescCompleta();
                }
                
                e.setServidor(server);
                msg +="<br><br>Por favor, entre no recurso Consulta Averbação CTe no Mentor para maiores informações sobre o erro."
                + "<br><br>Att,"
                + "<br>Nexora Software";
                e.setCorpoMensagem(msg);
                // Recipients are separated by semicolons; the HashSet drops repeats, so "x;y;x"
                // yields two recipients.
                String[] s = dest.split(";");
                HashSet h = new HashSet();
                for(String string : s) {
                    h.add(string);
                }
                e.setDestinatarios(h);
                
                CoreUtilityFactory.getUtilityEmail().sendEmail(e);
            } catch (ExceptionEmail ex) {
                throw new ExceptionService("Erro ao enviar email!\n" + ex.getMessage());
            }
        } 
    }

    /**
     * The options are looked up by the identifier of the company that owns the CTe.
     */
    private static OpcoesFaturamentoTransp pesquisarOpcoesFaturamentoTransporte(Cte cte){
        return CoreDAOFactory.getInstance().getDAOErroAverbacaoCte()
            .pesquisarOpcoesFaturamentoTransporte(cte.getEmpresa().getIdentificador());
    }
    
}
