/*
 * Names RotaLeituraAtivosItem as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.RotaLeituraAtivosItem;

public class DAORotaLeituraAtivosItem extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return RotaLeituraAtivosItem.class;
	}

}
