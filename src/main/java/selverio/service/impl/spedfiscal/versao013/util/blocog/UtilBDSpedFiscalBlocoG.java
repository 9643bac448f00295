/*
 * Loads, through the shared Hibernate session, the CIAP depreciation records of one company whose
 * periodo falls between two dates, returned as a raw entity list for SPED Fiscal block G.
 */
package selverio.service.impl.spedfiscal.versao013.util.blocog;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UtilBDSpedFiscalBlocoG {

    // retorna a lista de todas as depreciacoes do CIAP em um periodo (sped fiscal)
    public List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        // Hibernate's between includes both ends, so records dated exactly dataIn or dataFim are
        // returned too.
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }
}
