/*
 * Names DapiRegimeRecolhimento as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.DapiRegimeRecolhimento;

public class DAORegimeRecolhimentoDAPI extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return DapiRegimeRecolhimento.class;
	}

}
