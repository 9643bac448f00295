/*
 * Exposes three BI repository operations to the web server. Each method takes the "msg" string
 * from the request, hands it to a newly created helper, and returns that helper's string reply
 * unchanged.
 */
package selverio.service.impl.repositoriobi.servidor;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceWebServerRepositorioBI extends CoreService {

	/**
	 * Each constant holds exactly the name of one method below, so the operation can be referred
	 * to by that string.
	 */
	public static final String SALVAR_REPOSITORIO_BI = "salvarRepositorioBi";
	public static final String GET_REPOSITORIO_BI_COMPLETO = "getRepositorioBICompleto";
	public static final String CONSULTA_REPOSITORIOS_BIS_DISPONIVEIS_NODO = "consultaRepositoriosBisDisponiveisNodo";
	
	/**
	 * A new helper is built on every call, and this service keeps no state of its own between
	 * requests.
	 */
	public String salvarRepositorioBi(CoreRequestContext request) throws ExceptionDatabase, ExceptionService{
		String msg = (String) request.getAttribute("msg");
		return new AuxReceiveProcessBI().receiveAndProcessBI(msg);	
	}

	public String getRepositorioBICompleto(CoreRequestContext request)throws ExceptionService {
		String msg = (String) request.getAttribute("msg");
		return new AuxEnviarRetornoDadosBi().getRepositorioBICompleto(msg);
	}

	public String consultaRepositoriosBisDisponiveisNodo(CoreRequestContext request) throws ExceptionService {
		String msg = (String) request.getAttribute("msg");
		return new AuxConsultaRepBIDispNodo().consultaImportacaoBISNodo(msg);
	}
}
