/*
 * Finds CT-e insurance entries for a client by taking a Cliente or a Pessoa from the request,
 * forwarding it to the matching DAO query, and returning that query's result as a plain Object.
 */
package selverio.service.impl.seguroctecliente;

import selverio.model.vo.Cliente;
import selverio.model.vo.Pessoa;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSeguroCTeCliente extends CoreService {

    public static final String PESQUISAR_SEGURO_CTE_CLIENTE_POR_CLIENTE = "pesquisarSeguroCteClientePorCliente";
    public static final String PESQUISAR_SEGURO_CTE_CLIENTE_POR_PESSOA = "pesquisarSeguroCteClientePorPessoa";

    /**
     * Unlike the Pessoa variant, this method declares no ExceptionService. The cliente attribute
     * must hold a Cliente or the cast throws ClassCastException.
     */
    public Object pesquisarSeguroCteClientePorCliente(CoreRequestContext cq) {
        Cliente cl = (Cliente) cq.getAttribute("cliente");
        return CoreDAOFactory.getInstance().getDAOSeguroCTeCliente().pesquisarSeguroCteClientePorCliente(cl);
    }

    public Object pesquisarSeguroCteClientePorPessoa(CoreRequestContext cq) throws ExceptionService {
        Pessoa cl = (Pessoa) cq.getAttribute("pessoa");
        return CoreDAOFactory.getInstance().getDAOSeguroCTeCliente().pesquisarSeguroCteClientePorPessoa(cl);
    }

}
