/*
 * Exposes business-intelligence mailing operations as service methods taking a CoreRequestContext,
 * whose inputs arrive as named request attributes; the actual sending is delegated to UtilEnvioBI.
 */
package selverio.service.impl.enviobusinessintelligence;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.EnvioEmailBI;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEnvioBusinessIntelligence extends CoreService {

	/**
	 * Each constant holds the name of the method it labels, used to invoke it by name.
	 */
	public static final String SEND_DATA_ENVIO_BUSINESS_INTELLIGENCE = "sendDataEnvioBusinessIntelligence";
	public static final String SEND_DATA_ENVIO_BUSINESS_INTELLIGENCE_UNICO = "sendDataEnvioBusinessIntelligenceUnico";
	public static final String FIND_LOGS_ENVIO_BIS = "findLogsEnvioBIs";

	public void sendDataEnvioBusinessIntelligence(CoreRequestContext request) throws ExceptionService {
		new UtilEnvioBI().sendBI();
	}

	/**
	 * Sends the one mailing in the ENVIO_EMAIL_BI attribute right away, whether or not it is due.
	 */
	public void sendDataEnvioBusinessIntelligenceUnico(CoreRequestContext request) throws ExceptionService {
		EnvioEmailBI envio = (EnvioEmailBI) request.getAttribute("ENVIO_EMAIL_BI");
		new UtilEnvioBI().sendBI(envio);
	}

	@SuppressWarnings("rawtypes")
	public List findLogsEnvioBIs(CoreRequestContext request) throws ExceptionService {
		// Both DATA_BASE and ENVIO_EMAIL_BI are passed to the DAO as given, with no null check
		// here.
		Date base = (Date) request.getAttribute("DATA_BASE");
		EnvioEmailBI envio = (EnvioEmailBI) request.getAttribute("ENVIO_EMAIL_BI");
		return CoreDAOFactory.getInstance().getDAOEnvioEmailBusinessItelligence().getLogsEnvioBI(envio, base);
	}

}
