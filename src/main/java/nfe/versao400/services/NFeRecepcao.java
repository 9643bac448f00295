package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEnviNFe;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TRetEnviNFe;

/**
 * Client of the NF-e 4.00 web service NFeAutorizacao4 (authorization of a batch of notes).
 */
public class NFeRecepcao extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<TEnviNFe, TRetEnviNFe> {
    }

    public EncapsuledMessageRec prepareMessage(TEnviNFe t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        // Every infNFe of the batch is signed on its own. Each Signature is placed right after its
        // infNFe, and one note without Id stops the whole batch.
        return prepare(new EncapsuledMessageRec(), t, url, cUF, "infNFe");
    }

    public void recepcaoLote(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeAutorizacao4", null, TRetEnviNFe.class);
    }

    /**
     * The XML of the message, unsigned, to be looked at before sending.
     */
    public String gerarXMLSemValidade(TEnviNFe t) throws JAXBException {
        // A fragment without XML declaration and without signature, from the same marshaller
        // prepare uses. It is not the text getXmlSend returns.
        return toXml(t);
    }

    /**
     * The XML of the message, unsigned, to be looked at before sending.
     */
    public String gerarXMLSemValidade(TNFe t) throws JAXBException {
        return toXml(t);
    }
}
