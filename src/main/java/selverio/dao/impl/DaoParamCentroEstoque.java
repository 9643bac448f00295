/*
 * Ties the inherited base DAO behavior to ParamCentroEstoque through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ParamCentroEstoque;

import selverio.dao.CoreBaseDAO;

public class DaoParamCentroEstoque extends CoreBaseDAO {

	public Class getVOClass(){
		return ParamCentroEstoque.class;
	}
}
