/*
 * Contract for turning a built DataResult into a DataOutput, reporting failures as
 * ExceptionGeracaoBI.
 */
package selverio.service.impl.buildbusinessintelligence.outputter;

import selverio.exceptions.ExceptionGeracaoBI;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;

public interface BIBaseOutputter {
	public DataOutput outputData(DataResult vo) throws ExceptionGeracaoBI;
}
