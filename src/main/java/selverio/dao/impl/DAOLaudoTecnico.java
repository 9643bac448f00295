/*
 * Names LaudoTecnico as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LaudoTecnico;

public class DAOLaudoTecnico extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LaudoTecnico.class;
	}

	
	
}
