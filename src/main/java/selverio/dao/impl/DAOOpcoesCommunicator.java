/*
 * Names OpcoesCommunicator as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.OpcoesCommunicator;

public class DAOOpcoesCommunicator extends CoreBaseDAO {

	@Override
	public Class getVOClass() {
		return OpcoesCommunicator.class;
	}

}
