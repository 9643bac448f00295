/*
 * Names OSOtimiza as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OSOtimiza;

public class DAOOSOtimiza extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OSOtimiza.class;
	}
}
