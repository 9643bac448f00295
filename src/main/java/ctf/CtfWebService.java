package ctf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import selverio.properties.LocalProperties;

/**
 * Client of the fleet-card (CTF) web service whose address local.xml holds (url.webservice.ctf):
 * posts the login, password, copy code, pointer and page size, and hands back the page XML.
 */
public class CtfWebService {

    public String conexaoWebServiceCtf(String login, String senha, Long codigoCopia, Long ponteiro, Long quantidade) throws RemoteException {
        String endereco = LocalProperties.getInstance().getURLWebServiceCtf();
        if (endereco == null || endereco.isEmpty()) {
            throw new RemoteException("Endereco do servico CTF (url.webservice.ctf) nao informado no local.xml.");
        }
        try {
            String corpo = "login=" + encode(login) + "&senha=" + encode(senha) + "&codigoCopia=" + encode(codigoCopia)
                    + "&ponteiro=" + encode(ponteiro) + "&quantidade=" + encode(quantidade);
            HttpURLConnection con = (HttpURLConnection) new URL(endereco).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(corpo.getBytes(StandardCharsets.UTF_8));
            }
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RemoteException("Servico CTF respondeu " + con.getResponseCode());
            }
            ByteArrayOutputStream resp = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                in.transferTo(resp);
            }
            return resp.toString(StandardCharsets.UTF_8.name());
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException("Erro ao acessar o servico CTF: " + endereco, e);
        }
    }

    private static String encode(Object s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s.toString(), StandardCharsets.UTF_8.name());
    }
}
