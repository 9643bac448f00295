/*
 * Loads the CIAP depreciation movements of one company whose periodo lies between two dates,
 * inclusive, as a Criteria query on the session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao018.util.blocog;

import selverio.model.vo.Empresa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class UtilBDSpedFiscalBlocoG {

    /**
     * Retorna os dados de movimentação de CIAP em uma lista.
     *
     * @param dataIn
     * @param dataFim
     * @param emp
     */
    public List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The entity class is taken from the DAO in CoreDAOFactory, so the query follows whatever
        // VO class that DAO maps.
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }
}
