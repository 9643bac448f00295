package selverio.dao.impl;

import selverio.model.vo.Fabricante;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Fabricante; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFabricante extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Fabricante.class;
    }

    /**
     * The manufacturer with the given name, or null.
     */
    public Fabricante pesquisarFabricante(String nome) {
        // Ordering by id makes the oldest same-named manufacturer win; the limit of one keeps
        // uniqueResult from failing on duplicates.
        Query query = getSession().createQuery("from Fabricante x where x.nome = :nome order by x.identificador");
        query.setParameter("nome", nome);
        query.setMaxResults(1);
        return (Fabricante) query.uniqueResult();
    }
}
