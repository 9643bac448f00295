package averbacte;

import java.rmi.RemoteException;

import contatocore.util.CoreDownloadFile;

/**
 * Client of the CT-e insurance registration (averbacao) web service at the given address: posts
 * the user, password, ATM code and the document XML, and hands back the answer XML.
 */
public class ATMWebSvrStub {

    private final String endereco;

    public ATMWebSvrStub(String endereco) {
        this.endereco = endereco;
    }

    /**
     * The form fields are usuario, senha, codatm and xml. The service's text answer is stored
     * as-is, unparsed, in the response.
     */
    public AverbaCTeResponse averbaCTe(String usuario, String senha, String codAtm, String xml) throws RemoteException {
        AverbaCTeResponse r = new AverbaCTeResponse();
        r.set_return(CoreDownloadFile.postForm(endereco, "o servico de averbacao", "usuario", usuario, "senha", senha, "codatm", codAtm, "xml", xml));
        return r;
    }

    /**
     * The service's answer: the XML of a TMsgAverbacao.
     */
    public static class AverbaCTeResponse {

        private String _return;

        public String get_return() {
            return _return;
        }

        public void set_return(String _return) {
            this._return = _return;
        }
    }
}
