/*
 * Ties the inherited base DAO behavior to ViaTransporteDetImportacaoItem by returning it from
 * getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ViaTransporteDetImportacaoItem;

import selverio.dao.CoreBaseDAO;

public class DAOViaTransporteDetImportacaoItem extends CoreBaseDAO {

	public Class getVOClass(){
		return ViaTransporteDetImportacaoItem.class;
	}
}
