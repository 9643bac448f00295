package nfe.versao400.services;

import java.net.MalformedURLException;
import javax.xml.bind.JAXBException;
import nfe.exception.NFeException;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.DistDFeInt;
import nfe.versao400.model.RetDistDFeInt;

/**
 * Client of the NF-e 4.00 web service NFeDistribuicaoDFe (documents of interest of the company, by NSU or key).
 */
public class NFeDistribuicaoDFe extends NFeWebService {

    public static class EncapsuledMessageRec extends EncapsuledMessage<DistDFeInt, RetDistDFeInt> {

        /**
         * Not filled by prepare, so it is null until the caller sets it.
         */
        private String versao;

        /**
         * Version of the distribution layout the exchange is made in.
         */
        public String getVersao() {
            return versao;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }
    }

    public EncapsuledMessageRec prepareMessage(DistDFeInt t, String url, int cUF) throws MalformedURLException, JAXBException, NFeException, NFeValidateException {
        // Unsigned message. The url is checked for form only.
        return prepare(new EncapsuledMessageRec(), t, url, cUF, null);
    }

    public void recepcaoConsultaDest(EncapsuledMessageRec e) throws NFeException, JAXBException {
        // The only client with an operation element. nfeDadosMsg goes inside nfeDistDFeInteresse,
        // which declares the service namespace.
        send(e, "http://www.portalfiscal.inf.br/nfe/wsdl/NFeDistribuicaoDFe", "nfeDistDFeInteresse", RetDistDFeInt.class);
    }
}
