package selverio.dao.impl;

import selverio.model.vo.ObsFaturamento;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for ObsFaturamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOObservacaoFaturamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ObsFaturamento.class;
    }

    /**
     * The billing observation with the given name, or null.
     */
    public ObsFaturamento pesquisarObsFaturamento(String nome) {
        Query query = getSession().createQuery("from ObsFaturamento x where x.nome = :nome order by x.identificador");
        query.setParameter("nome", nome);
        // Names may repeat. Ordering by identificador and keeping one row returns the lowest id
        // instead of making uniqueResult throw on duplicates. A null name equals nothing, so the
        // result is null.
        query.setMaxResults(1);
        return (ObsFaturamento) query.uniqueResult();
    }
}
