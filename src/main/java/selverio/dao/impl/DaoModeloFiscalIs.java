/*
 * Binds the inherited base DAO to ModeloFiscalIs through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ModeloFiscalIs;

import selverio.dao.CoreBaseDAO;

public class DaoModeloFiscalIs extends CoreBaseDAO {

	public Class getVOClass(){
		return ModeloFiscalIs.class;
	}
}
