package selverio.service.impl.relpessoacontato;

import java.util.concurrent.Callable;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.touchcomp.basementorspringcontext.ConfApplicationContext;

import selverio.service.CoreRequestContext;
import selverio.utilities.impl.abrirticketchamadotouch.WebServiceTicketAtendTouch;

/**
 * Server side of the ticket web service that the clients of abrirticketchamadotouch call
 * (servidor + "/WebServerTouch/WebServiceAtendimentos"): the tickets sent are stored by
 * UtilRecebeTicketAtend, the customer's query goes to the job consultaTicketsAberto and the
 * ratings to UtilRecebeTicketAtend, each in its own transaction, answered with the XML the clients
 * read. A failure reaches the client as a SOAP fault.
 */
@WebService(serviceName = "WebServiceAtendimentos", portName = "WebServiceAtendimentosPort", targetNamespace = "http://webservices.touchcomp/",
        endpointInterface = "selverio.utilities.impl.abrirticketchamadotouch.WebServiceTicketAtendTouch")
public class WebServiceAtendimentosEndpoint implements WebServiceTicketAtendTouch {

    /**
     * Publishes the service under servidor (for example http://localhost:8099).
     */
    public static Endpoint publicar(String servidor) {
        return Endpoint.publish(servidor + "/WebServerTouch/WebServiceAtendimentos", new WebServiceAtendimentosEndpoint());
    }

    @Override
    public String receberAtendimentos(String msg) {
        // Each operation runs in a transaction of its own, so one call's failure does not undo
        // another's.
        return emTransacao(() -> new UtilRecebeTicketAtend().recebeTicketAtend(msg));
    }

    @Override
    public String consultaAtendimentos(String msg) {
        return emTransacao(() -> {
            // The job reads the customer's message from the "mensagem" attribute.
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("mensagem", msg);
            return (String) new ServiceRelPessoaContato().execute(request, ServiceRelPessoaContato.CONSULTA_TICKETS_ABERTO);
        });
    }

    @Override
    public String receberNotasAtendimento(String msg) {
        return emTransacao(() -> new UtilRecebeTicketAtend().receberNotaTicketAtendimento(msg));
    }

    /**
     * Checked exceptions are wrapped in IllegalStateException. A runtime exception thrown from the
     * callback makes TransactionTemplate roll back, and the exception then reaches the client as a
     * SOAP fault.
     */
    private static String emTransacao(Callable<String> trabalho) {
        // The transaction manager is looked up from the Spring context on every call.
        PlatformTransactionManager tm = (PlatformTransactionManager) ConfApplicationContext.getBean("transactionManager");
        return new TransactionTemplate(tm).execute(status -> {
            try {
                return trabalho.call();
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        });
    }
}
