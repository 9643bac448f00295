/*
 * Ignores its request context and returns the DAO's pesquisarVerbasVendaRepGeral result unchanged.
 */
package selverio.service.impl.verbavendarepitem;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceVerbaVendaRepItem  extends CoreService{

	public static final String PESQUISAR_VERBAS_VENDA_REP_GERAL = "pesquisarVerbasVendaRepGeral";
	
	public Object pesquisarVerbasVendaRepGeral(CoreRequestContext cq) {
		return CoreDAOFactory.getInstance().getDAOVerbaVendaRepItem().pesquisarVerbasVendaRepGeral();
	}

	
}
