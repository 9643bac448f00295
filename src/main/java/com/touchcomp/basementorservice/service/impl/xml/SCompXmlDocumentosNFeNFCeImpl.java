/*
 * Builds the nfeProc document for a company's own note. It loads the note's stored XML and
 * authorization protocol through the XML bean, parses each one with an entity-restricted SAX
 * builder, and puts both roots under a new nfeProc element in the NF-e namespace. exportToString
 * returns the text, and exportToFile calls it and writes the result to a file named from the
 * access key. Every failure, from missing data to a parse error, surfaces as
 * ExceptionFileManipulation.
 */
package com.touchcomp.basementorservice.service.impl.xml;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.springframework.stereotype.Component;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorxml.model.XMLNfePropria;
import com.touchcomp.basementorxml.service.interfaces.ServiceXMLNFePropria;

import selverio.exceptions.ExceptionFileManipulation;
import selverio.model.vo.NotaFiscalPropria;

/**
 * Exports the authorized XML of the company's own NF-e/NFC-e: the nfeProc document joining the
 * signed NFe and its authorization protocol (protNFe), as stored in the XML store.
 */
@Component
public class SCompXmlDocumentosNFeNFCeImpl {

    private static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";

    /**
     * The note's nfeProc XML as text. Fails when the note has no stored XML or was not
     * authorized (no protocol).
     */
    public String exportToString(NotaFiscalPropria nf) throws ExceptionFileManipulation {
        // The XML service bean is looked up from the Spring context on each call, so the context
        // must already be built.
        XMLNfePropria xml = ConfApplicationContext.getBean(ServiceXMLNFePropria.class).get(nf.getIdentificador());
        if (xml == null || xml.getConteudoXML() == null) {
            throw new ExceptionFileManipulation("Nota " + nf.getNumeroNota() + " sem arquivo xml.");
        }
        if (xml.getConteudoAprovacao() == null) {
            throw new ExceptionFileManipulation("Nota " + nf.getNumeroNota() + " sem protocolo de autorização.");
        }
        try {
            // detachRootElement frees each parsed root from its own document, because JDOM refuses
            // to add an element that still has a parent.
            Element nfe = newSAXBuilder().build(new StringReader(xml.getConteudoXML())).detachRootElement();
            Element prot = newSAXBuilder().build(new StringReader(xml.getConteudoAprovacao())).detachRootElement();
            Namespace ns = Namespace.getNamespace(NAMESPACE_NFE);
            Element nfeProc = new Element("nfeProc", ns);
            // The versao attribute is written only when the note has an NF-e version; otherwise
            // nfeProc carries no attribute.
            if (nf.getVersaoNfe() != null) {
                nfeProc.setAttribute(new Attribute("versao", nf.getVersaoNfe().getCodigo()));
            }
            nfeProc.addContent(nfe);
            nfeProc.addContent(prot);
            return new XMLOutputter().outputString(new Document(nfeProc));
        } catch (Exception ex) {
            // Only the message of the underlying error is kept; the exception itself is not
            // attached as the cause.
            throw new ExceptionFileManipulation("Erro ao exportar o arquivo xml da nota " + nf.getNumeroNota() + ": " + ex.getMessage());
        }
    }

    /**
     * Writes the note's nfeProc XML to NFe-&lt;access key&gt;.xml in the directory and returns the
     * file.
     */
    public File exportToFile(NotaFiscalPropria nf, String diretorio) throws ExceptionFileManipulation {
        String xml = exportToString(nf);
        // The file name is NFe-, then the access key, then .xml. Files.write creates the file or
        // overwrites an existing one, and the directory must already exist.
        File f = new File(diretorio, "NFe-" + nf.getChaveNFE() + ".xml");
        try {
            Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            throw new ExceptionFileManipulation("Erro ao gravar o arquivo " + f + ": " + ex.getMessage());
        }
        return f;
    }

    private static SAXBuilder newSAXBuilder() throws Exception {
        SAXBuilder builder = new SAXBuilder();
        // Turning off external general and parameter entities and entity expansion keeps parsing
        // confined to the stored text.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setExpandEntities(false);
        return builder;
    }
}
