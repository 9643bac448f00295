/*
 * Names PosicaoMotor as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.PosicaoMotor;

public class DAOPosicaoMotor extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return PosicaoMotor.class;
	}
}
