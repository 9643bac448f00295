/*
 * Client of the number-voiding request, whose XML is signed: prepareMessage marshals TInutNFe and
 * signs each infInut element, then inutilizacaoNFe posts it and unmarshals the TRetInutNFe answer
 * into the exchange.
 */
package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TInutNFe;
import nfe.versao400.model.TRetInutNFe;

/**
 * Client of the NF-e 4.00 web service NFeInutilizacao4 (voiding of a range of numbers).
 */
public class NFeInutilizacao extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<TInutNFe, TRetInutNFe> {
    }

    public EncapsuledMessageRec prepareMessage(TInutNFe t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        // Signing needs infInut to carry a non-empty Id attribute; without it NFeValidateException
        // is thrown before anything is sent.
        return prepare(new EncapsuledMessageRec(), t, url, cUF, "infInut");
    }

    public void inutilizacaoNFe(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeInutilizacao4", null, TRetInutNFe.class);
    }
}
