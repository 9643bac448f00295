/*
 * Returns the CIAP depreciation rows of one company whose periodo lies between the two dates,
 * inclusive, through a Criteria query on the VO class the DAO factory reports.
 */
package selverio.service.impl.spedfiscal.versao020.util.blocog;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UtilBDSpedFiscalBlocoG {

	public List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
		Session s = CoreBdUtil.getInstance().getSession();
		Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
		c.add(Restrictions.between("periodo", dataIn, dataFim));
		c.add(Restrictions.eq("empresa", emp));
		return c.list();
	}

}
