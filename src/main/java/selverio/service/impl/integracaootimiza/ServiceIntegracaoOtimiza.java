/*
 * Service entry point that takes the JDOM element stored under the request attribute "ordem" and
 * hands it to a new AuxIntegraOSOtimiza.
 */
package selverio.service.impl.integracaootimiza;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.OSOtimiza;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import org.jdom2.Element;

public class ServiceIntegracaoOtimiza extends CoreService {

	
	public static final String RECEBE_OS_OTIMIZA = "recebeOsOtimiza";
	
	public OSOtimiza recebeOsOtimiza(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase{

		// The caller must store an Element under "ordem", or the cast fails.
		Element ordem  = (Element) cq.getAttribute("ordem");
		
		return new AuxIntegraOSOtimiza().integraOSOtimiza(ordem);
		
	}
}
