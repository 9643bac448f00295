/*
 * Passes CT-e endorsement requests to UtilAverbaCte, using the starting id and credentials taken
 * from the request context.
 */
package selverio.service.impl.averbacaocte;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceAverbacaoCte extends CoreService {

	public static final String AVERBAR_CTE = "averbarCte";

	public void averbarCte(CoreRequestContext r) throws ExceptionService {
		// Each attribute is cast directly, so a value of the wrong type throws ClassCastException
		// before the endorsement call.
		Long idInicial 	= (Long) 	r.getAttribute("idInicial");
		String usuario 	= (String) 	r.getAttribute("usuario");
		String senha 	= (String) 	r.getAttribute("senha");
		String codAtm 	= (String) 	r.getAttribute("codAtm");
		
		UtilAverbaCte.averbarCte(idInicial,usuario,senha,codAtm);
	}
	
	
}
