package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OpcoesInspecaoVeicularVencimentos;

/**
 * DAO for OpcoesInspecaoVeicularVencimentos; behaviour comes from CoreBaseDAO.
 */
public class DAOOpcoesInspecaoVeicularVencimentos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OpcoesInspecaoVeicularVencimentos.class;
	}

}
