package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ViaTransporteDetImportacaoItem;

import selverio.dao.CoreBaseDAO;

public class DAOViaTransporteDetImportacaoItem extends CoreBaseDAO {

	/**
	 * Returns the entity class this DAO works with.
	 */
	public Class getVOClass(){
		return ViaTransporteDetImportacaoItem.class;
	}
}
