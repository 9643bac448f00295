package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.ClassificacaoTributariaCbsIbs;

import selverio.dao.CoreBaseDAO;

public class DaoClassificacaoTributariaCbsIbs extends CoreBaseDAO {

	/**
	 * Returns the entity class this DAO works with.
	 */
	public Class getVOClass(){
		return ClassificacaoTributariaCbsIbs.class;
	}
}
