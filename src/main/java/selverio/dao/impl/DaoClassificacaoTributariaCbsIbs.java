/*
 * Ties the inherited base DAO behavior to ClassificacaoTributariaCbsIbs by returning it from
 * getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.ClassificacaoTributariaCbsIbs;

import selverio.dao.CoreBaseDAO;

public class DaoClassificacaoTributariaCbsIbs extends CoreBaseDAO {

	public Class getVOClass(){
		return ClassificacaoTributariaCbsIbs.class;
	}
}
