/*
 * Names NaoConformidade as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.NaoConformidade;

public class DAONaoConformidade extends CoreBaseDAO {

	@Override
	public Class getVOClass() {
		return NaoConformidade.class;
	}


}
