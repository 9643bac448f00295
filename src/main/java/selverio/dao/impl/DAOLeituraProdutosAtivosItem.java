/*
 * Names LeituraProdutosAtivosItemSaida as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LeituraProdutosAtivosItemSaida;

public class DAOLeituraProdutosAtivosItem extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LeituraProdutosAtivosItemSaida.class;
	}
}
