/*
 * Ties the inherited base DAO behavior to VersaoRepositorioBI through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.VersaoRepositorioBI;

import selverio.dao.CoreBaseDAO;

public class DAOVersaoRepositorioBI extends CoreBaseDAO {

	public Class getVOClass(){
		return VersaoRepositorioBI.class;
	}
}
