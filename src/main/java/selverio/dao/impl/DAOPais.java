package selverio.dao.impl;

import selverio.model.vo.Pais;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for Pais: countries looked up by identifier or IBGE code.
 */
public class DAOPais extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pais.class;
    }

    /**
     * Country by identifier and/or IBGE code (each one only when given); null when none.
     */
    public Pais findPais(Long id, String codIbge) {
        // "where 1 = 1" lets each optional filter start with "and". With both arguments null, any
        // country can come back.
        String hql = " from Pais p where 1 = 1 ";
        if (id != null) {
            hql = hql + " and p.identificador = :id ";
        }
        if (codIbge != null) {
            hql = hql + " and p.codIbge = :cod ";
        }
        org.hibernate.query.Query query = CoreBdUtil.getInstance().getSession().createQuery(hql);
        if (id != null) {
            query.setParameter("id", id);
        }
        if (codIbge != null) {
            query.setParameter("cod", codIbge);
        }
        // Keeps one row, so several countries sharing a code never make uniqueResult throw.
        return (Pais) query.setMaxResults(1).uniqueResult();
    }
}
