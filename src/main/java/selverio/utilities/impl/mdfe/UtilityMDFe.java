/*
 * Wraps a manifest's stored MDF-e XML and its optional approval XML under a new "mdfeProc" root
 * and returns the result as a string. The service bean looks up both XML contents by the manifest
 * identifier; each is parsed with its own SAXBuilder. The new root takes the manifest's version
 * code as its "versao" attribute and the MDF-e portal namespace. Every failure, including a
 * missing XML, is logged and rethrown as one generic export error.
 */
package selverio.utilities.impl.mdfe;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.model.vo.ManifestoCteEletronico;
import selverio.utilities.CoreUtility;

import org.apache.log4j.Logger;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLManifestoCte;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

public class UtilityMDFe extends CoreUtility {

    Logger logger = Logger.getLogger(UtilityMDFe.class);

    public String toXMLString(ManifestoCteEletronico manifesto) throws ExceptionFileManipulation {
        try {
            System.out.println("\n\n NR MANIFESTO: " + manifesto.getNumero() + " ID:" + manifesto.getIdentificador() + "\n\n");
            SAXBuilder builder = new SAXBuilder();
            // External general and parameter entities are not resolved while parsing the stored
            // content.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // A second builder with the same settings parses the approval content.
            SAXBuilder builderAprovacao = new SAXBuilder();
            builderAprovacao.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderAprovacao.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLManifestoCte xml = ConfApplicationContext.getBean(ServiceXMLManifestoCTe.class).getXMLManifestoCte(manifesto.getIdentificador());
            if (xml != null && xml.getConteudoXML() != null) {
                Document docXml = builder.build(new StringReader(xml.getConteudoXML()));
                Element aprovacao = null;
                if (xml.getConteudoAprovacao() != null) {
                    Document docAprovacao = builderAprovacao.build(new StringReader(xml.getConteudoAprovacao()));
                    // Detaching frees the approval root from its document so it can be added under
                    // mdfeProc; JDOM rejects content that still has a parent.
                    aprovacao = docAprovacao.detachRootElement();
                }
                Element mdfeProc = new Element("mdfeProc");
                Attribute versaoAttr = new Attribute("versao", manifesto.getVersaoManifestoCte().getCodigo());
                mdfeProc.setAttribute(versaoAttr);
                // Only mdfeProc gets this namespace; the attached children keep the namespaces
                // they were parsed with.
                mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
                // Order of children: the manifest root comes first, then the approval element if
                // there is one.
                Element root = docXml.detachRootElement();
                mdfeProc.addContent(root);
                if (aprovacao != null) {
                    mdfeProc.addContent(aprovacao);
                }
                return new XMLOutputter().outputString(mdfeProc);
            } else {
                // This exception is caught just below, so the caller gets only the generic export
                // message.
                throw new ExceptionFileManipulation("Manifesto sem arquivo xml.");
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo.");
        }
    }
}
