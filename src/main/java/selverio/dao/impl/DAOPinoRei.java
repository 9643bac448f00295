/*
 * Names PinoRei as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.PinoRei;

public class DAOPinoRei extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return PinoRei.class;
	}

}
