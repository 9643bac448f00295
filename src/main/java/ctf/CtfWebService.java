package ctf;

import java.rmi.RemoteException;

import contatocore.util.CoreDownloadFile;
import selverio.properties.LocalProperties;

/**
 * Client of the fleet-card (CTF) web service whose address local.xml holds (url.webservice.ctf):
 * posts the login, password, copy code, pointer and page size, and hands back the page XML.
 */
public class CtfWebService {

    /**
     * Posts the five values and returns the XML page the service answers. codigoCopia, ponteiro
     * and quantidade choose which page comes back.
     */
    public String conexaoWebServiceCtf(String login, String senha, Long codigoCopia, Long ponteiro, Long quantidade) throws RemoteException {
        String endereco = LocalProperties.getInstance().getURLWebServiceCtf();
        // A missing or blank address fails here as a RemoteException, before any connection is
        // attempted.
        if (endereco == null || endereco.isEmpty()) {
            throw new RemoteException("Endereco do servico CTF (url.webservice.ctf) nao informado no local.xml.");
        }
        // Form fields are passed as name/value pairs in this order.
        return CoreDownloadFile.postForm(endereco, "o servico CTF", "login", login, "senha", senha, "codigoCopia", codigoCopia,
                "ponteiro", ponteiro, "quantidade", quantidade);
    }
}
