/*
 * Names ProgramaRecall as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.ProgramaRecall;

public class DAOProgramaRecall extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return ProgramaRecall.class;
	}
}
