/*
 * Client of the situation query: prepareMessage builds the unsigned XML of the request, and
 * consultaSituacaoNFe sends it and unmarshals the reply into TRetConsSitNFe inside the exchange.
 */
package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TConsSitNFe;
import nfe.versao400.model.TRetConsSitNFe;

/**
 * Client of the NF-e 4.00 web service NFeConsultaProtocolo4 (situation of a note by its key).
 */
public class NFeConsultaNFe extends NFeWebService {

    public static final String VERSAO = "4.00";

    public static class EncapsuledMessageRec extends EncapsuledMessage<TConsSitNFe, TRetConsSitNFe> {
    }

    public EncapsuledMessageRec prepareMessage(TConsSitNFe t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        return prepare(new EncapsuledMessageRec(), t, url, cUF, null);
    }

    /**
     * Must follow prepareMessage on the same exchange, since it posts the XML and url stored
     * there.
     */
    public void consultaSituacaoNFe(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeConsultaProtocolo4", null, TRetConsSitNFe.class);
    }
}
