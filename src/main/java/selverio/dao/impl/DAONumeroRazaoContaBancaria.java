/*
 * Names NumeroRazaoContaBancaria as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.NumeroRazaoContaBancaria;

public class DAONumeroRazaoContaBancaria extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return NumeroRazaoContaBancaria.class;
	}
}
