/*
 * Common contract for BI builders, each turning a definition and its parameters into a DataResult.
 */
package selverio.service.impl.buildbusinessintelligence.builder;

import selverio.exceptions.ExceptionGeracaoBI;
import selverio.model.vo.BusinessIntelligence;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;

public interface BIBaseBuilder {
	
	/**
	 * Interface fields are implicitly static and final, so this colon prefix is a shared constant.
	 */
	public static String PREFIX_PARAM = ":";

	public DataResult buildBI(BusinessIntelligence bu, DataParams params) throws ExceptionGeracaoBI;
	
}
