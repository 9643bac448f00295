/*
 * Contract for loaded BI classes, which build a DataResult from a BaseBIParams bundle.
 */
package selverio.service.impl.buildbusinessintelligence.bicode;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;

public interface BaseBICode {
	
	public DataResult processData(BaseBIParams vo) throws ExceptionService;
	
}
