/*
 * Names OpcoesInspecaoTipoInspecaoContNumeracao as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OpcoesInspecaoTipoInspecaoContNumeracao;

public class DAOOpcoesInspecaoTipoInspecaoContNumeracao extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OpcoesInspecaoTipoInspecaoContNumeracao.class;
	}
}
