package selverio.dao.impl;

import selverio.model.vo.DiaRevisao;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for DiaRevisao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODiaRevisao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO; this DAO serves DiaRevisao only.
     */
    @Override
    public Class getVOClass() {
        return DiaRevisao.class;
    }

    /**
     * The revision day with the given description, or null.
     */
    public DiaRevisao pesquisarDiaRevisao(String descricao) {
        Query query = getSession().createQuery("from DiaRevisao x where x.descricao = :descricao order by x.identificador");
        query.setParameter("descricao", descricao);
        // With the order by, this returns the lowest identificador when descriptions repeat,
        // instead of failing in uniqueResult.
        query.setMaxResults(1);
        return (DiaRevisao) query.uniqueResult();
    }
}
