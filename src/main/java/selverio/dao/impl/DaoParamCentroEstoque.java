package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ParamCentroEstoque;

import selverio.dao.CoreBaseDAO;

public class DaoParamCentroEstoque extends CoreBaseDAO {

	/**
	 * Returns the entity class this DAO works with.
	 */
	public Class getVOClass(){
		return ParamCentroEstoque.class;
	}
}
