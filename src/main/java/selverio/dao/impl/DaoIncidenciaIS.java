package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.IncidenciaIS;

import selverio.dao.CoreBaseDAO;

public class DaoIncidenciaIS extends CoreBaseDAO {

	/**
	 * Returns the entity class this DAO works with.
	 */
	public Class getVOClass(){
		return IncidenciaIS.class;
	}
}
