/*
 * Returns, from the shared Hibernate session, the records of the entity class given by the CIAP
 * depreciation DAO for one company whose periodo falls in a date range.
 */
package selverio.service.impl.spedfiscal.versao007.util.blocog;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UtilBDSpedFiscalBlocoG {

	public List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp){
		Session s = CoreBdUtil.getInstance().getSession();

		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass()); 
		// The between restriction includes both bounds, so records dated exactly dataIn or dataFim
		// are returned.
		c.add(Restrictions.between("periodo", dataIn, dataFim));
		c.add(Restrictions.eq("empresa", emp)); 

		return c.list();
	}
}
