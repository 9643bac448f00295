package selverio.dao.impl;

import selverio.model.vo.CategoriaPessoa;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for CategoriaPessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCategoriaPessoa extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CategoriaPessoa.class;
    }

    /**
     * The person category with the given description, or null.
     */
    public CategoriaPessoa pesquisarCategoriaPessoa(String descricao) {
        // When several categories share the description, this returns the one with the lowest
        // identificador instead of making uniqueResult throw.
        Query query = getSession().createQuery("from CategoriaPessoa x where x.descricao = :descricao order by x.identificador");
        query.setParameter("descricao", descricao);
        query.setMaxResults(1);
        return (CategoriaPessoa) query.uniqueResult();
    }
}
