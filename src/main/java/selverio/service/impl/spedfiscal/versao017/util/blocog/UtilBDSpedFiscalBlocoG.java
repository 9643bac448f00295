/*
 * Lists the CIAP depreciation entities of one company whose periodo lies in the inclusive date
 * range. It uses a Criteria query on the entity class supplied by the DAO factory, through a
 * session taken from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao017.util.blocog;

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
