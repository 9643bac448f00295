/*
 * Names NumeroOsPorTipoInspecao as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.NumeroOsPorTipoInspecao;

public class DAONumeroOsInicialTipoInspecao extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return NumeroOsPorTipoInspecao.class;
	}
}
