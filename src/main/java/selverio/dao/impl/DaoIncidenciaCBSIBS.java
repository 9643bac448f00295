/*
 * Binds the inherited base DAO to IncidenciaCbsIbs through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.IncidenciaCbsIbs;

import selverio.dao.CoreBaseDAO;

public class DaoIncidenciaCBSIBS extends CoreBaseDAO {

	public Class getVOClass(){
		return IncidenciaCbsIbs.class;
	}
}
