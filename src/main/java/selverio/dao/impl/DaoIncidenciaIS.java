/*
 * Binds the inherited base DAO to IncidenciaIS through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.IncidenciaIS;

import selverio.dao.CoreBaseDAO;

public class DaoIncidenciaIS extends CoreBaseDAO {

	public Class getVOClass(){
		return IncidenciaIS.class;
	}
}
