package selverio.dao.impl;

import selverio.model.vo.ApuracaoValoresCooperados;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Empresa;
import org.hibernate.Query;

/**
 * DAO for ApuracaoValoresCooperados, with the company's latest calculation.
 */
public class DAOApuracaoValoresCooperados extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoValoresCooperados.class;
    }

    /**
     * The company's calculation with the latest final date (the last saved one on a tie), or null.
     */
    public Object pesquisarUltimaApuracaoPorEmpresa(Empresa empresa) {
        // The identifier breaks ties between calculations with the same final date.
        // setMaxResults(1) keeps uniqueResult from failing on several rows.
        Query query = getSession().createQuery("from ApuracaoValoresCooperados a where a.empresa = :empresa "
                + " order by a.dataFinal desc, a.identificador desc");
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return query.uniqueResult();
    }
}
