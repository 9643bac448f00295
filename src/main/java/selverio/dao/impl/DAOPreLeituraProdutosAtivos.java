/*
 * Names LeituraProdAtivos as the entity class and builds Hibernate Criteria on that same class
 * through getVOClass. One lookup finds a pre-reading by user and mobile reading id. The other
 * lists a company's pre-readings that are not yet linked to a reading.
 */
package selverio.dao.impl;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.Usuario;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class DAOPreLeituraProdutosAtivos extends CoreBaseDAO{

	@Override
	public Class getVOClass() {
		return LeituraProdAtivos.class;
	}
	
	/**
	 * setMaxResults(1) keeps uniqueResult from throwing when several rows share the user and
	 * mobile id. In that case the database's first row is returned, with no ordering set. With no
	 * match the result is null.
	 */
	public LeituraProdAtivos getPreLeituraAtivos(Usuario user, Long idMobile){

		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(getVOClass());
		c.add(Restrictions.eq("usuario", user));
		c.add(Restrictions.eq("idLeituraMobile", idMobile));
		c.setMaxResults(1);
		
		return (LeituraProdAtivos) c.uniqueResult();
	}
	
	/**
	 * Restrictions.isNull on leituraAtivos keeps only pre-readings with no linked reading.
	 */
	public List findPreLeiturasNaoVinc(Empresa empresa){

		Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(getVOClass());
		c.add(Restrictions.eq("empresa", empresa));
		c.add(Restrictions.isNull("leituraAtivos"));
		
		return  c.list();
	}
}
