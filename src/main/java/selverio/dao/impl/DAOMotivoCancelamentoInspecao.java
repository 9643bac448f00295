/*
 * Names MotivoCancelamentoInspecao as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.MotivoCancelamentoInspecao;

public class DAOMotivoCancelamentoInspecao extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return MotivoCancelamentoInspecao.class;
	}
}
