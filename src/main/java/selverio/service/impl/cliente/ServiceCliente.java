package selverio.service.impl.cliente;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ClienteFaturamento;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for clients, run by name through execute.
 */
public class ServiceCliente extends CoreService {

    public static final String FIND_CLIENTE_FATURAMENTO = "findClienteFaturamento";

    /**
     * Reads "pessoa" (the person's id) and returns the billing data of the client of that person,
     * or null when the person is no client or the client has none.
     */
    public ClienteFaturamento findClienteFaturamento(CoreRequestContext request) {
        // "pessoa" holds the person's id as a Long, not the entity.
        Long idPessoa = (Long) request.getAttribute("pessoa");
        // When a person has several clients, the order by and setMaxResults(1) return the billing
        // of the lowest-id one, and uniqueResult does not fail.
        return (ClienteFaturamento) CoreBdUtil.getInstance().getSession()
                .createQuery("select c.faturamento from Cliente c where c.pessoa.identificador = :pessoa order by c.identificador")
                .setParameter("pessoa", idPessoa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
