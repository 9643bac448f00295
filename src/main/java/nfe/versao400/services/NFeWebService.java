/*
 * Static helpers that each client calls in a fixed order: prepare marshals the request, signs
 * chosen elements and stores the result in an exchange, then send reads that exchange's url and
 * XML, posts them and writes the reply back into it. The only mutable shared state is the
 * per-class cache of JAXB contexts, used by both marshalling and unmarshalling. Signing reloads
 * the key store named by the JVM key-store system properties on every call. Signing and posting
 * report failures as NFeException, except a missing Id (NFeValidateException) and unmarshalling
 * errors, which stay JAXBException.
 */
package nfe.versao400.services;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * What the NF-e 4.00 web-service clients share: the message of the layout as XML, its XML-DSig
 * signature with the company's certificate (the key store that CertificadoConfClienteWebservice
 * configured), the SOAP 1.2 call to the address of the settings and the reading of the answer.
 */
abstract class NFeWebService {

    /**
     * Used both to find the elements to sign and to pick the answer element out of the SOAP reply.
     */
    static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final String NS_SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
    /**
     * One JAXBContext per bound class, built once since creation is costly; contexts can be shared
     * across threads, while marshallers and unmarshallers are created fresh per call.
     */
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

    static JAXBContext context(Class<?> c) throws JAXBException {
        JAXBContext ctx = CONTEXTS.get(c);
        // If two threads miss at once, each builds a context and the later put replaces the
        // earlier; both contexts behave the same.
        if (ctx == null) {
            ctx = JAXBContext.newInstance(c);
            CONTEXTS.put(c, ctx);
        }
        return ctx;
    }

    /**
     * The message as XML of the layout, without declaration.
     */
    static String toXml(Object o) throws JAXBException {
        // The context is keyed by the runtime class of the object, so a subclass instance gets a
        // context of its own.
        Marshaller m = context(o.getClass()).createMarshaller();
        m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        // Fragment mode leaves out the XML declaration, which lets send place the text straight
        // inside nfeDadosMsg.
        m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        StringWriter w = new StringWriter();
        m.marshal(o, w);
        return w.toString();
    }

    /**
     * Fills the exchange with the message, its XML (each element named signedElement signed) and
     * the destination. A null url prepares the XML only.
     */
    static <S, R, E extends EncapsuledMessage<S, R>> E prepare(E e, S toSend, String url, int cUF, String signedElement)
            throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        // The URL object is discarded; building it only rejects a malformed address with
        // MalformedURLException before any marshalling or signing.
        if (url != null) {
            new URL(url);
        }
        String xml = toXml(toSend);
        if (signedElement != null) {
            xml = assinar(xml, signedElement);
        }
        // The exchange is filled only after marshalling and signing succeed, so a failure leaves
        // it untouched.
        e.setToSend(toSend);
        e.setXmlSend(xml);
        e.setUrl(url);
        e.setCUF(cUF);
        return e;
    }

    /**
     * Signs every element of the given local name by its Id attribute (enveloped signature, RSA-SHA1
     * and C14N as the layout asks); the Signature goes right after the element.
     */
    static String assinar(String xml, String elementName) throws NFeException, NFeValidateException {
        try {
            // The key is loaded first, so a missing key store fails with NFeException before the
            // XML is parsed.
            KeyStore.PrivateKeyEntry key = chaveCertificado();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // Any DOCTYPE in the input makes parsing fail, which the generic catch below reports
            // as a signing error.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            List<Transform> transforms = new ArrayList<Transform>();
            transforms.add(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
            transforms.add(fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
            KeyInfoFactory kif = fac.getKeyInfoFactory();
            // KeyInfo holds only the certificate of the loaded key, as one X509Data entry, and is
            // shared by every signature in the document.
            KeyInfo ki = kif.newKeyInfo(Collections.singletonList(
                    kif.newX509Data(Collections.singletonList((X509Certificate) key.getCertificate()))));
            // The returned list is live; copying it first keeps the loop on a fixed set while
            // signatures are inserted into the tree. Only elements in the NFe namespace match, and
            // with no match nothing is signed and the XML comes back re-serialized.
            NodeList nl = doc.getElementsByTagNameNS(NS_NFE, elementName);
            List<Element> elements = new ArrayList<Element>();
            for (int i = 0; i < nl.getLength(); i++) {
                elements.add((Element) nl.item(i));
            }
            for (Element el : elements) {
                // DOM getAttribute returns an empty string rather than null for an absent
                // attribute, so the isEmpty check is what catches a missing Id.
                String id = el.getAttribute("Id");
                if (id == null || id.isEmpty()) {
                    throw new NFeValidateException("O grupo " + elementName + " não possui o atributo Id a ser assinado.");
                }
                // Registers Id as an ID attribute so the reference to #id can be resolved to this
                // element during signing.
                el.setIdAttribute("Id", true);
                // For an Id of X1 the reference URI is #X1; each element gets its own reference,
                // SignedInfo and signature.
                Reference ref = fac.newReference("#" + id, fac.newDigestMethod(DigestMethod.SHA1, null), transforms, null, null);
                SignedInfo si = fac.newSignedInfo(
                        fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                        fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(ref));
                // The signature goes under the element's parent, inserted before the next sibling,
                // so it lands right after the element; when the element is the last child it is
                // appended, which is the same position.
                DOMSignContext dsc = new DOMSignContext(key.getPrivateKey(), el.getParentNode());
                if (el.getNextSibling() != null) {
                    dsc.setNextSibling(el.getNextSibling());
                }
                fac.newXMLSignature(si, ki).sign(dsc);
            }
            // Serializes from the root element, so the result has no XML declaration, like the
            // unsigned output of toXml.
            return toString(doc.getDocumentElement());
        } catch (NFeException | NFeValidateException e) {
            throw e;
        } catch (Exception e) {
            throw new NFeException("Erro ao assinar o XML: " + e.getMessage(), e);
        }
    }

    /**
     * The key and certificate of the key store configured for the client connection
     * (javax.net.ssl.keyStore, set by CertificadoConfClienteWebservice).
     */
    private static KeyStore.PrivateKeyEntry chaveCertificado() throws Exception {
        // Read on every call, so changing the system properties takes effect at the next signing.
        String path = System.getProperty("javax.net.ssl.keyStore");
        if (path == null || path.trim().isEmpty()) {
            throw new NFeException("Nenhum certificado digital configurado para assinar o XML.");
        }
        String tipo = System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType());
        String senha = System.getProperty("javax.net.ssl.keyStorePassword", "");
        KeyStore ks = KeyStore.getInstance(tipo);
        // The same password opens the store and, below, the key entry.
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, senha.toCharArray());
        }
        Enumeration<String> aliases = ks.aliases();
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            // The first alias holding a key is used; with several keys, the order of the
            // enumeration decides which one signs.
            if (ks.isKeyEntry(alias)) {
                return (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(senha.toCharArray()));
            }
        }
        throw new NFeException("O certificado digital configurado não possui chave privada.");
    }

    static String toString(Node node) throws Exception {
        // Identity transform that writes the node as text without an XML declaration.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }

    /**
     * Posts the XML of the exchange in the SOAP 1.2 body (nfeDadosMsg of the service's namespace,
     * inside the operation element when one is given) and puts the answer of the layout, its XML
     * and its object, into the exchange.
     */
    static <R> void send(EncapsuledMessage<?, R> e, String wsdlNamespace, String operation, Class<R> retClass)
            throws NFeException, JAXBException {
        // A null url, which prepare allows, stops here before any connection is made.
        if (e.getUrl() == null) {
            throw new NFeException("Nenhuma URL informada para o envio.");
        }
        StringBuilder sb = new StringBuilder();
        // The envelope is built as a string and the exchange XML is inserted verbatim, so that XML
        // must carry no declaration of its own.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<soap12:Envelope xmlns:soap12=\"").append(NS_SOAP12).append("\"><soap12:Body>");
        // With an operation name, such as nfeDistDFeInteresse, the service namespace is declared
        // on that wrapper and nfeDadosMsg inherits it; without one it is declared on nfeDadosMsg
        // itself.
        if (operation != null) {
            sb.append('<').append(operation).append(" xmlns=\"").append(wsdlNamespace).append("\"><nfeDadosMsg>");
        } else {
            sb.append("<nfeDadosMsg xmlns=\"").append(wsdlNamespace).append("\">");
        }
        sb.append(e.getXmlSend());
        sb.append("</nfeDadosMsg>");
        if (operation != null) {
            sb.append("</").append(operation).append('>');
        }
        sb.append("</soap12:Body></soap12:Envelope>");
        byte[] resposta;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(e.getUrl()).openConnection();
            // Connecting waits up to 30 s and each read up to 60 s; a timeout is an IOException
            // and is reported as a communication error.
            con.setConnectTimeout(30000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = con.getResponseCode();
            // For status 400 and above the body comes from the error stream, which can be null, in
            // which case the body becomes an empty array.
            InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
            resposta = in == null ? new byte[0] : readAll(in);
            // The error body is put into the message, e.g. a 500 reply with body fault yields the
            // text ending in 500: fault.
            if (code >= 400) {
                throw new NFeException("O servidor da Sefaz respondeu " + code + ": " + new String(resposta, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            throw new NFeException("Erro de comunicação com o servidor da Sefaz: " + ex, ex);
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new java.io.ByteArrayInputStream(resposta)));
            // The first element in the NFe namespace in document order is the outermost layout
            // message inside the SOAP body.
            NodeList all = doc.getElementsByTagNameNS(NS_NFE, "*");
            // A reply without any NFe-namespace element, such as a SOAP fault, fails here.
            if (all.getLength() == 0) {
                throw new NFeException("A resposta da Sefaz não contém uma mensagem do layout da NFe.");
            }
            Element ret = (Element) all.item(0);
            e.setXmlReceive(toString(ret));
            // Unmarshalling by declared type binds the element to retClass whatever its element
            // name.
            e.setToReceive(context(retClass).createUnmarshaller().unmarshal(ret, retClass).getValue());
        } catch (NFeException | JAXBException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new NFeException("Erro ao processar o xml de retorno.", ex);
        }
    }

    /**
     * Reads the whole reply into memory and closes the stream, whatever its size.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // With a non-empty buffer read blocks until it returns at least one byte or -1, so the
            // loop ends only at end of stream.
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
