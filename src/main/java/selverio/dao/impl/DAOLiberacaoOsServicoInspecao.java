/*
 * Names LiberacaoOsServicoInspecao as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.LiberacaoOsServicoInspecao;

public class DAOLiberacaoOsServicoInspecao extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LiberacaoOsServicoInspecao.class;
	}
	

}
