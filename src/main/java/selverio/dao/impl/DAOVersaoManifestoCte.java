/*
 * Ties the inherited base DAO behavior to VersaoManifestoCte through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.VersaoManifestoCte;

import selverio.dao.CoreBaseDAO;

public class DAOVersaoManifestoCte extends CoreBaseDAO {

	public Class getVOClass(){
		return VersaoManifestoCte.class;
	}
}
