package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEnvEvento;
import nfe.versao400.model.TRetEnvEvento;

/**
 * Client of the NF-e 4.00 web service NFeRecepcaoEvento4 (batch of events).
 */
public class NFeRecepcaoEventos extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<TEnvEvento, TRetEnvEvento> {
    }

    public EncapsuledMessageRec prepareMessage(TEnvEvento t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        // Every infEvento of the batch gets its own Signature. One without Id stops the whole
        // preparation.
        return prepare(new EncapsuledMessageRec(), t, url, cUF, "infEvento");
    }

    public void recepcaoLoteEventos(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeRecepcaoEvento4", null, TRetEnvEvento.class);
    }

    /**
     * The XML of the message, unsigned, to be looked at before sending.
     */
    public String gerarXMLSemValidade(TEnvEvento t) throws JAXBException {
        // Not signed, so it differs from getXmlSend of a prepared exchange.
        return toXml(t);
    }
}
