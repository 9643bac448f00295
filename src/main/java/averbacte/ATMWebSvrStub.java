package averbacte;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

/**
 * Client of the CT-e insurance registration (averbacao) web service at the given address: posts
 * the user, password, ATM code and the document XML, and hands back the answer XML.
 */
public class ATMWebSvrStub {

    private final String endereco;

    public ATMWebSvrStub(String endereco) {
        this.endereco = endereco;
    }

    public AverbaCTeResponse averbaCTe(String usuario, String senha, String codAtm, String xml) throws RemoteException {
        try {
            String corpo = "usuario=" + encode(usuario) + "&senha=" + encode(senha) + "&codatm=" + encode(codAtm) + "&xml=" + encode(xml);
            HttpURLConnection con = (HttpURLConnection) new URL(endereco).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(corpo.getBytes(StandardCharsets.UTF_8));
            }
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RemoteException("Servico de averbacao respondeu " + con.getResponseCode());
            }
            ByteArrayOutputStream resp = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                in.transferTo(resp);
            }
            AverbaCTeResponse r = new AverbaCTeResponse();
            r.set_return(resp.toString(StandardCharsets.UTF_8.name()));
            return r;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException("Erro ao acessar o servico de averbacao: " + endereco, e);
        }
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8.name());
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
