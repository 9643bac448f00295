/*
 * Ties the inherited base DAO behavior to ModeloFiscalCbsIbs through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ModeloFiscalCbsIbs;

import selverio.dao.CoreBaseDAO;

public class DaoModeloFiscalCbsIbs extends CoreBaseDAO {

	public Class getVOClass(){
		return ModeloFiscalCbsIbs.class;
	}
}
