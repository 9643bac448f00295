package selverio.dao.impl;

import selverio.model.vo.CentroCusto;

import selverio.dao.CoreBaseDAO;

import java.util.List;

import org.hibernate.Query;

/**
 * DAO for CentroCusto: the entity class and its queries.
 */
public class DAOCentroCusto extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CentroCusto.class;
    }

    /**
     * The cost centres that no payroll accounting parametrization (ParamContabilizacaoFolhaCentroCusto)
     * names yet, in code order.
     */
    public List<CentroCusto> findCentroCustoSemParametrizacao() {
        // A centre named by even one parametrization is left out. Only centres that no
        // parametrization references are listed.
        Query query = getSession().createQuery("from CentroCusto c where not exists"
                + " (select p from ParamContabilizacaoFolhaCentroCusto p where p.centroCusto = c) order by c.codigo");
        return query.list();
    }
}
