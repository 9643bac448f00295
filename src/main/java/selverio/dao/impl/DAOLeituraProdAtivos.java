/*
 * Names LeituraProdAtivos as the entity class of this CoreBaseDAO subclass, returned by
 * getVOClass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LeituraProdAtivos;

public class DAOLeituraProdAtivos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LeituraProdAtivos.class;
	}

	

}
