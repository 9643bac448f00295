/*
 * Names ProcessoDescontaminacao as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.ProcessoDescontaminacao;

public class DAOProcessoDescontaminacao extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return ProcessoDescontaminacao.class;
	}
}
