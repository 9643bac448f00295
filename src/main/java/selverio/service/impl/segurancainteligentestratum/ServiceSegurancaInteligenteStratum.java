/*
 * Reads the company CNPJ, auth token and client id from the request context and passes them
 * unchanged to UtilSegurancaInteligenteStratum.envioSegurancaInteligenteStratum. Any
 * ExceptionService thrown there propagates to the caller.
 */
package selverio.service.impl.segurancainteligentestratum;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceSegurancaInteligenteStratum extends CoreService {

    public static final String ENVIO_SEGURANCA_INTELIGENTE_STRATUM = "envioSegurancaInteligenteStratum";
		
	public void envioSegurancaInteligenteStratum(CoreRequestContext cq) throws ExceptionService {
    	// Each attribute is cast to String, so a value of another type throws ClassCastException.
    	// A missing attribute is passed on as null.
    	String cnpjEmpresa = (String) cq.getAttribute("cnpjEmpresa");	
    	String authToken = (String) cq.getAttribute("authToken");    	
    	String clientId = (String) cq.getAttribute("clientId");
		UtilSegurancaInteligenteStratum.envioSegurancaInteligenteStratum(cnpjEmpresa, authToken, clientId);
    }
    
}
