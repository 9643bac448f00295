/*
 * Names RotaEntregaProdutosItem as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.RotaEntregaProdutosItem;

public class DAORotaEntregaProdutosItem extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return RotaEntregaProdutosItem.class;
	}

}
