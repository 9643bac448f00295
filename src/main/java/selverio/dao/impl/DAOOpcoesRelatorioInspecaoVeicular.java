package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OpcoesRelatorioInspecaoVeicular;

/**
 * DAO for OpcoesRelatorioInspecaoVeicular; behaviour comes from CoreBaseDAO.
 */
public class DAOOpcoesRelatorioInspecaoVeicular extends CoreBaseDAO {

	@Override
	public Class getVOClass() {
		return OpcoesRelatorioInspecaoVeicular.class;
	}

}
