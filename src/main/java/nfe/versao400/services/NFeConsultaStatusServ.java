/*
 * Client of the service status query, unsigned: prepareMessage fills an exchange with the XML, url
 * and cUF, and consultaStatusServico posts it and stores the TRetConsStatServ reply in the same
 * object.
 */
package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TConsStatServ;
import nfe.versao400.model.TRetConsStatServ;

/**
 * Client of the NF-e 4.00 web service NFeStatusServico4 (status of the service).
 */
public class NFeConsultaStatusServ extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<TConsStatServ, TRetConsStatServ> {
    }

    public EncapsuledMessageRec prepareMessage(TConsStatServ t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        return prepare(new EncapsuledMessageRec(), t, url, cUF, null);
    }

    /**
     * Throws NFeException before any connection if prepareMessage was given a null url.
     */
    public void consultaStatusServico(EncapsuledMessageRec e) throws NFeException, JAXBException {
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeStatusServico4", null, TRetConsStatServ.class);
    }
}
