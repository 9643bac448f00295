/*
 * Names MotivoInspecaoVeicular as the entity class of this CoreBaseDAO subclass.
 */
package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.MotivoInspecaoVeicular;

public class DAOMotivoInspecaoVeicular extends CoreBaseDAO {

	@Override
	public Class getVOClass() {
		return MotivoInspecaoVeicular.class;
	}

}
