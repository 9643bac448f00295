/*
 * Client that builds an unsigned receipt query with prepareMessage and posts it with
 * consultaRecepcaoLote, which fills that same exchange with the reply XML and its TRetConsReciNFe
 * object.
 */
package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TConsReciNFe;
import nfe.versao400.model.TRetConsReciNFe;

/**
 * Client of the NF-e 4.00 web service NFeRetAutorizacao4 (result of a batch by its receipt).
 */
public class NFeConsRetRecepcaoLote extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<TConsReciNFe, TRetConsReciNFe> {
    }

    /**
     * Passing null as the signed element leaves the XML unsigned; a null url is accepted here but
     * makes the later send fail.
     */
    public EncapsuledMessageRec prepareMessage(TConsReciNFe t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        return prepare(new EncapsuledMessageRec(), t, url, cUF, null);
    }

    public void consultaRecepcaoLote(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeRetAutorizacao4", null, TRetConsReciNFe.class);
    }
}
