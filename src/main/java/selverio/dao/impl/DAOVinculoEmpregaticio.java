/*
 * Ties the inherited base DAO behavior to VinculoEmpregaticio through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.VinculoEmpregaticio;

import selverio.dao.CoreBaseDAO;

public class DAOVinculoEmpregaticio extends CoreBaseDAO {

	public Class getVOClass(){
		return VinculoEmpregaticio.class;
	}
}
