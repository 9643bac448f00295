/*
 * Passes the request context unchanged to the DAOSaldoEstoqueTerceiros query from the
 * CoreDAOFactory singleton and returns its result. Any ExceptionDatabase is rethrown as an
 * ExceptionService that keeps the original message and cause.
 */
package selverio.service.impl;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;

public class ServiceSaldoEstoqueTerceiros {
	
	public static final String FIND_ITEM_TERCEIROS_CONTROLE_INTERNO = "findItemTerceirosControleInterno";

	public Object findItemTerceirosControleInterno(CoreRequestContext request) throws ExceptionService {
		try {
			return CoreDAOFactory.getInstance().getDAOSaldoEstoqueTerceiros().findItemTerceirosControleInterno(request);
		} catch (ExceptionDatabase ex) {
			throw new ExceptionService(ex.getMessage(), ex);
		}
	}
}
