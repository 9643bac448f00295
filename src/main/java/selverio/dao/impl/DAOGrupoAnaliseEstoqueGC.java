package selverio.dao.impl;

import selverio.model.vo.GrupoAnaliseEstoqueGC;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.GradeCor;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for GrupoAnaliseEstoqueGC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoAnaliseEstoqueGC extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GrupoAnaliseEstoqueGC.class;
    }

    /**
     * Analysis of the grade in another group (id other than identificador, when given) that covers
     * one of the companies, or null when none exists.
     */
    public GrupoAnaliseEstoqueGC verificarExistenciaAnaliseEstoqueGradeCor(List empresas, GradeCor gradeCor, Long identificador) {
        // distinct is needed because the join on empresas repeats an analysis once per matching
        // company.
        StringBuilder hql = new StringBuilder("select distinct a from GrupoAnaliseEstoqueGC a inner join a.grupoAnaliseEstoque g "
                + " inner join g.empresas e where a.gradeCor = :gradeCor and e in (:empresas) ");
        // A non-null identificador excludes that group, so its own analysis is not reported as a
        // clash.
        if (identificador != null) {
            hql.append(" and g.identificador <> :identificador ");
        }
        hql.append(" order by a.identificador");
        Query query = getSession().createQuery(hql.toString());
        query.setEntity("gradeCor", gradeCor);
        query.setParameterList("empresas", empresas);
        // Bound only when the clause was appended; Hibernate rejects a parameter absent from the
        // query.
        if (identificador != null) {
            query.setParameter("identificador", identificador);
        }
        query.setMaxResults(1);
        return (GrupoAnaliseEstoqueGC) query.uniqueResult();
    }

    /**
     * Latest analysis of the grade, or null.
     */
    public GrupoAnaliseEstoqueGC findGrupoAnaliseEstoquePorGradeCor(GradeCor gradeCor) {
        // Descending id makes the most recent analysis win.
        Query query = getSession().createQuery("from GrupoAnaliseEstoqueGC a where a.gradeCor = :gradeCor order by a.identificador desc");
        query.setEntity("gradeCor", gradeCor);
        query.setMaxResults(1);
        return (GrupoAnaliseEstoqueGC) query.uniqueResult();
    }
}
