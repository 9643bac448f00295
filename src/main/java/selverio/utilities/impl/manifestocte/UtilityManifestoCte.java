/*
 * Builds wrapped manifest XML from content stored for a manifest and writes it to disk.
 * toXMLString nests the stored manifest document, plus the approval document when present, under
 * an mdfeProc element. toXMLStringEvento nests an event request and its response under
 * procEventoMDFe, choosing the cancellation pair when cancellation content exists and the closing
 * pair otherwise. recordToFile and recordToFileEvento call these builders and write the result
 * under the manifest's key. Both builders fetch the stored XML by the manifest identifier and turn
 * any failure into ExceptionFileManipulation.
 */
package selverio.utilities.impl.manifestocte;

import selverio.model.vo.ManifestoCteEletronico;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLManifestoCte;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.utilities.CoreUtilityFactory;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilityManifestoCte {

    /**
     * Shared by the catch blocks of both builders to log the original exception before it is
     * wrapped.
     */
    private final TLogger logger = TLogger.get(UtilityManifestoCte.class);

    public File recordToFile(ManifestoCteEletronico manifesto, String diretorio) throws ExceptionFileManipulation {
        String xml = toXMLString(manifesto);
        // The path is the directory, the platform separator, the manifest key and a fixed suffix;
        // for key K the file name is K-procMDFe.xml.
        String aux = diretorio + File.separator + manifesto.getChaveManifestoCte() + "-procMDFe.xml";
        return CoreUtilityFactory.getUtilityFile().writeStringInFile(aux, xml);
    }

    public File recordToFileEvento(ManifestoCteEletronico manifesto, String diretorio) throws ExceptionFileManipulation {
        String xml = toXMLStringEvento(manifesto);
        // The same suffix is used whether toXMLStringEvento produced a cancellation or a closing
        // event.
        String aux = diretorio + File.separator + manifesto.getChaveManifestoCte() + "-cancMDFe.xml";
        return CoreUtilityFactory.getUtilityFile().writeStringInFile(aux, xml);
    }

    public String toXMLString(ManifestoCteEletronico manifesto) throws ExceptionFileManipulation {

        try {
            // The service is looked up from the application context on every call, not held in a
            // field.
            ServiceXMLManifestoCTe service = ConfApplicationContext.getBean(ServiceXMLManifestoCTe.class);
            System.out.println("\n\n Nr. Manifesto: " + manifesto.getNumero() + " ID:" + manifesto.getIdentificador() + "\n\n");

            // Two builders are used so that each of the two documents parsed below has its own.
            SAXBuilder sb = new SAXBuilder();
            SAXBuilder sb1 = new SAXBuilder();
            // Bloqueia DOCTYPE para evitar entidades externas
            sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLManifestoCte xml = service.getXMLManifestoCte(manifesto.getIdentificador());

            // A missing record or missing main content is an error, while approval content is
            // optional and only adds a second child.
            if (xml == null || xml.getConteudoXML() == null) {
                throw new ExceptionFileManipulation("Nota sem arquivo xml.");
            }

            Document d = sb.build(new ByteArrayInputStream(xml.getConteudoXML().getBytes(StandardCharsets.UTF_8)));

            Element e = null;
            if (xml.getConteudoAprovacao() != null) {
                Document a = sb1.build(new ByteArrayInputStream(xml.getConteudoAprovacao().getBytes(StandardCharsets.UTF_8)));
                // Detaching the root frees the element so it can be added under the new wrapper;
                // JDOM refuses to add an element that still has a parent.
                e = a.detachRootElement();
            }

            Element mdfeProc = new Element("mdfeProc");
            // The wrapper's version attribute comes from the manifest's version code, so the
            // manifest must have a version set.
            Attribute at = new Attribute("versao", manifesto.getVersaoManifestoCte().getCodigo());
            mdfeProc.setAttribute(at);
            // The namespace is set only on the wrapper element; the moved children keep whatever
            // namespaces they were parsed with.
            mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));

            Element root = d.detachRootElement();

            // The order of children is fixed: the manifest document first, then the approval
            // document when one exists.
            mdfeProc.addContent(root);
            if (e != null) {
                mdfeProc.addContent(e);
            }

            return new XMLOutputter().outputString(mdfeProc);

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo." + ex.getMessage());

        }

    }

    public String toXMLStringEvento(ManifestoCteEletronico manifesto) throws ExceptionFileManipulation {

        try {
            ServiceXMLManifestoCTe service = ConfApplicationContext.getBean(ServiceXMLManifestoCTe.class);

            SAXBuilder sb = new SAXBuilder();
            SAXBuilder sb1 = new SAXBuilder();
            // Bloqueia DOCTYPE para evitar entidades externas
            sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            XMLManifestoCte xml = service.getXMLManifestoCte(manifesto.getIdentificador());

            // Only a missing record is checked here; the individual content strings go straight to
            // the parser.
            if (xml == null) {
                throw new ExceptionFileManipulation("Nota sem arquivo xml.");
            }

            Document d, a;
            //Cancelamento
            if (xml.getConteudoCancelamento() != null) {
                d = sb.build(new ByteArrayInputStream(xml.getConteudoPedCancelamento().getBytes(StandardCharsets.UTF_8)));
                a = sb1.build(new ByteArrayInputStream(xml.getConteudoCancelamento().getBytes(StandardCharsets.UTF_8)));
            } else {
                //Encerramento
                d = sb.build(new ByteArrayInputStream(xml.getConteudoPedEncerramento().getBytes(StandardCharsets.UTF_8)));
                a = sb1.build(new ByteArrayInputStream(xml.getConteudoEncerramento().getBytes(StandardCharsets.UTF_8)));
            }

            Element e = d.detachRootElement();
            Element e2 = a.detachRootElement();

            Element mdfeProc = new Element("procEventoMDFe");
            Attribute at = new Attribute("versao", manifesto.getVersaoManifestoCte().getCodigo());
            mdfeProc.setAttribute(at);
            mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));

            // The request root goes first and the response root second.
            mdfeProc.addContent(e);
            mdfeProc.addContent(e2);

            return new XMLOutputter().outputString(mdfeProc);

        } catch (Exception ex) {

            logger.error(ex.getClass(), ex);
            // Unlike toXMLString, the rethrown message does not carry the original exception's
            // message.
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo.");

        }

    }

}
