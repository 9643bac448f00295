/*
 * Binds the inherited base DAO to VersaoSpedFiscal through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.VersaoSpedFiscal;

import selverio.dao.CoreBaseDAO;

public class DAOVersaoSpedFiscal extends CoreBaseDAO {

	public Class getVOClass(){
		return VersaoSpedFiscal.class;
	}
}
