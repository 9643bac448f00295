package selverio.dao.impl;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.OpcoesContabeisFiscal;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;

/**
 * DAO for OpcoesContabeisFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesContabeisFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesContabeisFiscal.class;
    }

    /**
     * The GNRE account the group's fiscal accounting options name for the state.
     */
    public PlanoConta findPlanoContaUf(UnidadeFederativa uf, GrupoEmpresa grupoEmpresa) {
        // The group is reached through the GNRE options and then their fiscal options. There is no
        // order by, so when several rows match, the database decides which account comes back.
        String hql = "select u.planoConta from OpcoesContabeisGNREUF u"
                + " where u.unidadeFederativa = :uf"
                + " and u.opcoesContabeisGNRE.opcoesContabeisFiscal.grupoEmpresa = :grupoEmpresa";
        Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        query.setEntity("uf", uf);
        query.setEntity("grupoEmpresa", grupoEmpresa);
        // Keeps a single row, so duplicate state rows never make uniqueResult throw.
        query.setMaxResults(1);
        return (PlanoConta) query.uniqueResult();
    }
}
