/*
 * Names MetodoEnsaio as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.MetodoEnsaio;

public class DAOMetodoEnsaio extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return MetodoEnsaio.class;
	}
	

}
