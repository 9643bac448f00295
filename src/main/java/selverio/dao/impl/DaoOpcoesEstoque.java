/*
 * Binds the inherited base DAO to OpcoesEstoque through getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.OpcoesEstoque;

import selverio.dao.CoreBaseDAO;

public class DaoOpcoesEstoque extends CoreBaseDAO {

	public Class getVOClass(){
		return OpcoesEstoque.class;
	}
}
