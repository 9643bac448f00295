/*
 * Loads CIAP depreciation rows for SPED fiscal block G with one Hibernate criteria query on the
 * depreciation DAO's entity class, filtered by company and by a period range.
 */
package selverio.service.impl.spedfiscal.versao015.util.blocog;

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
        // Hibernate's between includes both ends.
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }

}
