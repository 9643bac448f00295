/*
 * Client of the register query: prepareMessage marshals the request without signing and records
 * url and cUF, then consultaCadastro posts it and stores the reply XML and object back into the
 * same exchange.
 */
package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TConsCad;
import nfe.versao400.model.TRetConsCad;

/**
 * Client of the NF-e 4.00 web service CadConsultaCadastro4 (taxpayer register).
 */
public class NFeConsultaCadastro extends NFeWebService {

    public static final String VERSAO = "2.00";

    public static class EncapsuledMessageRec extends EncapsuledMessage<TConsCad, TRetConsCad> {
    }

    public EncapsuledMessageRec prepareMessage(TConsCad t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        return prepare(new EncapsuledMessageRec(), t, url, cUF, null);
    }

    /**
     * No operation name is passed, so nfeDadosMsg sits directly in the SOAP body.
     */
    public void consultaCadastro(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/CadConsultaCadastro4", null, TRetConsCad.class);
    }
}
