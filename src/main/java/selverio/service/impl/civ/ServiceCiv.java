/*
 * Looks up the Civ records tied to one service order, reading the order id from the request and
 * delegating the query to UtilCiv.
 */
package selverio.service.impl.civ;

import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCiv extends CoreService {

	public static final String FIND_DUPLICIDADE_OS_CIV = "findDuplicidadeOSCiv";

	public List findDuplicidadeOSCiv(CoreRequestContext request) throws ExceptionService {
		// The idOrdemServico attribute must hold a Long or the cast fails.
		Long idOrdemServico = (Long) request.getAttribute("idOrdemServico");
		return new UtilCiv().findCIVMesmaOS(idOrdemServico);
	}
}
