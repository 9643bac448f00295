/*
 * Builds the report for a correction letter. It first adds the issuing company's address to the
 * caller's parameter map and lets the report-options service add its settings. It then turns the
 * stored NF-e event XML into one XML document and feeds it, with the map, to the core report
 * service as the report's data source. The XML comes from toXMLString, which needs the received
 * event content. Both report steps read the same map object, so whatever is in it when the report
 * runs becomes a report parameter.
 */
package selverio.service.impl.cartacorrecaoeletronica;

import selverio.model.vo.EvtNFeCartaCorrecao;
import selverio.model.vo.Nodo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.string.ToolString;
import com.touchcomp.basementorxml.model.XMLEventoNFe;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import selverio.exceptions.ExceptionEventoNfe;
import selverio.exceptions.ExceptionFileManipulation;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

class UtilCartaCorrecaoEletronica {

    private static final TLogger logger = TLogger.get(UtilCartaCorrecaoEletronica.class);

    /**
     * The address lookups run before the try block, so a null anywhere in the company, person,
     * address, city or state chain escapes as a raw NullPointerException instead of an
     * ExceptionService.
     */
    public static JasperPrint getJasperPrint(EvtNFeCartaCorrecao cartaCorrecao, Nodo nodo, HashMap map) throws ExceptionService {
        // The compiled report lives under a fixed subfolder of the configured reports root and is
        // joined with the platform separator.
        String reportPath = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
                + "mercado" + File.separator + "gestaofaturamento" + File.separator + "faturamento" + File.separator
                + "cartacorrecaoeletronica" + File.separator + "INDIVIDUAL_CARTA_CORRECAO_ELETRONICA.jasper";

        map.put("LOGRADOURO", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getLogradouro());
        map.put("NUMERO", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getNumero());
        map.put("CEP", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCep());
        map.put("BAIRRO", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getBairro());
        map.put("CIDADE", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getDescricao());
        map.put("UF", cartaCorrecao.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla());

        try {
            CoreRequestContext cq = new CoreRequestContext();
            cq.setAttribute("params", map);
            cq.setAttribute("nodo", nodo);
            // The "params" attribute is the same map object that is later passed as "parametros",
            // so any entries this operation puts in it reach the report.
            CoreServiceFactory.getServiceOpcoesRelatorio().execute(cq, "setarParametrosRelatorio");

            String carta = toXMLString(cartaCorrecao);
            // Special characters are cleared after serialization, so the character data of the
            // stored event XML is covered too.
            carta = ToolString.clearSpecialCharacXML(carta);

            cq = new CoreRequestContext();
            cq.setAttribute("path", reportPath);
            cq.setAttribute("parametros", map);
            // The text is encoded as UTF-8. The XML text carries no declaration
            // that would force a different encoding.
            cq.setAttribute("inputStream", new ByteArrayInputStream(carta.getBytes(StandardCharsets.UTF_8)));
            // The start path must match the "retEvento" root element that toXMLString builds, or
            // the report finds no records.
            cq.setAttribute("tagInicio", "/retEvento");
            return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(cq, "getJasperPrintXMLSource");
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao gerar a carta de correção.", ex);
        }
    }

    /**
     * Loads the stored event XML by the letter's identifier and nests the received document's root
     * first, then the sent document's root, under a new "retEvento" element. That element carries
     * the correction text as the xCorrecao attribute, and only the element is returned as a
     * string.
     */
    private static String toXMLString(EvtNFeCartaCorrecao cartaCorrecao) throws ExceptionEventoNfe, JDOMException, IOException, ExceptionFileManipulation {
        ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);
        SAXBuilder sb = new SAXBuilder();
        // Each stored document is parsed by its own builder.
        SAXBuilder sb2 = new SAXBuilder();
        // reject DOCTYPE declarations to prevent external entity resolution
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        sb2.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        XMLEventoNFe xml = service.get(cartaCorrecao.getIdentificador());
        if (xml == null) {
            throw new ExceptionFileManipulation("Carta de Correção sem arquivo xml.");
        }
        // Without received content the event is treated as not authorised, even when sent content
        // exists.
        if (xml.getConteudoRecebido() != null) {
            Document d = sb.build(new ByteArrayInputStream(xml.getConteudoRecebido().getBytes(StandardCharsets.UTF_8)));
            Element e = null;
            if (xml.getConteudoEnviado() != null) {
                Document c = sb2.build(new ByteArrayInputStream(xml.getConteudoEnviado().getBytes(StandardCharsets.UTF_8)));
                // A JDOM element that still belongs to a document cannot be added to another
                // parent, so the root is detached first; the same applies to the received root
                // below.
                e = c.detachRootElement();
            }
            Element cceProc = new Element("retEvento");
            Attribute at = new Attribute("xCorrecao", cartaCorrecao.getJustificativaEvento());

            cceProc.setAttribute(at);

            Element root = d.detachRootElement();
            cceProc.addContent(root);
            if (e != null) {
                cceProc.addContent(e);
            }
            return new XMLOutputter().outputString(cceProc);
        } else {
            throw new ExceptionEventoNfe("Carta de Correção não autorizada");
        }
    }
}
