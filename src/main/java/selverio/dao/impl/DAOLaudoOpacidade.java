/*
 * Names LaudoOpacidade as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LaudoOpacidade;

public class DAOLaudoOpacidade extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LaudoOpacidade.class;
	}
}
