/*
 * Reads an identifier and a company from the request context and returns the scope value the scope
 * DAO finds for them.
 */
package selverio.service.impl.escopo;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEscopo extends CoreService{
	
	public static final String FIND_VALOR_ESCOPO = "findValorEscopo";
	
	public Object findValorEscopo(CoreRequestContext request) {
		Long identificador = (Long) request.getAttribute("identificador");
		Empresa empresa  = (Empresa) request.getAttribute("empresa");
		// Absent attributes arrive as null and are handed to the DAO unchanged.
		return CoreDAOFactory.getInstance().getDAOEscopo().findValorEscopo(identificador,empresa);
	}

}
