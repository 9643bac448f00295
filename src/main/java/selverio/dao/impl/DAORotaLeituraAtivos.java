/*
 * Names RotaLeituraAtivos as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.RotaLeituraAtivos;

public class DAORotaLeituraAtivos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return RotaLeituraAtivos.class;
	}

}
