package selverio.service.impl.repositoriobi.servidor;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import selverio.service.CoreRequestContext;
import selverio.service.impl.repositoriobi.cliente.RepositorioBiService;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.webservice.UtilityProcessMessageWebService;

/**
 * Server side of the BI repository web service that the clients of repositoriobi.cliente call
 * (servidor + "/WebServerTouch/RepositorioBiService"): each operation takes the client's envelope
 * (UtilityProcessMessageWebService, version 1, hex content), runs the matching job of
 * ServiceWebServerRepositorioBI on its content and answers the job's text in the same envelope; a
 * failure is answered with status 0 and its message, which the client raises.
 */
@WebService(serviceName = "RepositorioBiService", portName = "RepositorioBiServicePort", targetNamespace = "http://webservices.example/",
        endpointInterface = "selverio.service.impl.repositoriobi.cliente.RepositorioBiService")
public class RepositorioBiServiceEndpoint implements RepositorioBiService {

    /**
     * Both reading the request and answering use version "1", which has to match what the clients
     * send and expect.
     */
    private static final String VERSAO = "1";

    /**
     * Publishes the service under servidor (for example http://localhost:8099), where the clients
     * look for it.
     */
    public static Endpoint publicar(String servidor) {
        return Endpoint.publish(servidor + "/WebServerTouch/RepositorioBiService", new RepositorioBiServiceEndpoint());
    }

    @Override
    public String recebeAndProcessBI(String msg) {
        return executar(msg, ServiceWebServerRepositorioBI.SALVAR_REPOSITORIO_BI);
    }

    @Override
    public String getRepositorioBICompleto(String msg) {
        return executar(msg, ServiceWebServerRepositorioBI.GET_REPOSITORIO_BI_COMPLETO);
    }

    @Override
    public String consultaBisDisponiveisNodo(String msg) {
        return executar(msg, ServiceWebServerRepositorioBI.CONSULTA_REPOSITORIOS_BIS_DISPONIVEIS_NODO);
    }

    private String executar(String msg, String metodo) {
        UtilityProcessMessageWebService util = CoreUtilityFactory.getUtilityProcessMessageWebService();
        try {
            CoreRequestContext request = new CoreRequestContext();
            // A malformed envelope fails here and is answered by the catch below like any job
            // failure.
            request.setAttribute("msg", util.getContentFromMessage(msg, VERSAO, true));
            String res = (String) new ServiceWebServerRepositorioBI().execute(request, metodo);
            // "1" is the success status the client checks.
            return util.buildDefaultSendMessage(res, "Retorno mensagem.", "1", VERSAO, true);
        } catch (Exception e) {
            // Every exception is caught so the client always gets an envelope and never a SOAP
            // fault. String.valueOf turns a null message into the text "null" instead of failing.
            return util.buildDefaultSendMessage("", String.valueOf(e.getMessage()), "0", VERSAO, true);
        }
    }
}
