/*
 * Names LaudoRuido as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LaudoRuido;

public class DAOLaudoRuido extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LaudoRuido.class;
	}
}
