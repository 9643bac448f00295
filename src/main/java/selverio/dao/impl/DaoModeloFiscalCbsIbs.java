package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ModeloFiscalCbsIbs;

import selverio.dao.CoreBaseDAO;

public class DaoModeloFiscalCbsIbs extends CoreBaseDAO {

	/**
	 * Returns the entity class this DAO works with.
	 */
	public Class getVOClass(){
		return ModeloFiscalCbsIbs.class;
	}
}
