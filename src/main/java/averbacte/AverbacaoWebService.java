package averbacte;

import java.rmi.RemoteException;

import selverio.properties.LocalProperties;

/**
 * Sends a CT-e (cteProc) or its cancellation (procCancCTe) to the insurance registration service
 * whose address local.xml holds (url.averbacao.cte).
 */
public class AverbacaoWebService {

    /**
     * Fails before any connection when url.averbacao.cte is missing or empty. Otherwise each call
     * builds a new stub for that address.
     */
    public ATMWebSvrStub.AverbaCTeResponse sendMsg(String xml, String usuario, String senha, String codAtm) throws RemoteException {
        String url = LocalProperties.getInstance().getURLAverbacaoCte();
        if (url == null || url.isEmpty()) {
            throw new RemoteException("Endereco do servico de averbacao (url.averbacao.cte) nao informado no local.xml.");
        }
        return new ATMWebSvrStub(url).averbaCTe(usuario, senha, codAtm, xml);
    }
}
