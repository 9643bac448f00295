/*
 * Carries what a BaseBICode implementation needs: a Hibernate session to query with, the built
 * DataParams and the BI definition being run. BIJavaCodeBuilder fills it with the current session
 * from CoreBdUtil before calling processData; the setters allow any field to be replaced later,
 * and none is checked for null.
 */
package selverio.service.impl.buildbusinessintelligence.bicode;

import selverio.model.vo.BusinessIntelligence;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;

import org.hibernate.Session;

public class BaseBIParams {

	private Session sessionBD;
	private DataParams parameters;
	private BusinessIntelligence businessIntelligence;
	
	public BaseBIParams(Session sessionBD, DataParams parameters, BusinessIntelligence businessIntelligence) {
		this.sessionBD = sessionBD;
		this.parameters = parameters;
		this.businessIntelligence = businessIntelligence;
	}

	public Session getSessionBD() {
		return sessionBD;
	}

	public void setSessionBD(Session sessionBD) {
		this.sessionBD = sessionBD;
	}

	public DataParams getParameters() {
		return parameters;
	}

	public void setParameters(DataParams parameters) {
		this.parameters = parameters;
	}

	public BusinessIntelligence getBusinessIntelligence() {
		return businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

}
