/*
 * Ties the inherited base DAO behavior to ClassificacaoTributariaIS by returning it from
 * getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ClassificacaoTributariaIS;

import selverio.dao.CoreBaseDAO;

public class DaoClassificacaoTributariaIS extends CoreBaseDAO {

	public Class getVOClass(){
		return ClassificacaoTributariaIS.class;
	}
}
