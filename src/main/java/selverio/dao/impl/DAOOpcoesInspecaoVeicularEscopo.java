package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OpcoesInspecaoVeicularEscopo;

/**
 * DAO for OpcoesInspecaoVeicularEscopo; behaviour comes from CoreBaseDAO.
 */
public class DAOOpcoesInspecaoVeicularEscopo extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OpcoesInspecaoVeicularEscopo.class;
	}
}
