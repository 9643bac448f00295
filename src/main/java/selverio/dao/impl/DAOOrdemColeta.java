package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OrdemColeta;

/**
 * DAO for OrdemColeta; behaviour comes from CoreBaseDAO.
 */
public class DAOOrdemColeta extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return OrdemColeta.class;
	}
}
