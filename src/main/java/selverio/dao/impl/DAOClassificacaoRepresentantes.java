package selverio.dao.impl;

import selverio.model.vo.ClassificacaoRepresentantes;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for ClassificacaoRepresentantes; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClassificacaoRepresentantes extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ClassificacaoRepresentantes.class;
    }

    /**
     * The representative classification with the given description, or null.
     */
    public ClassificacaoRepresentantes pesquisarClassificacaoRepresentante(String descricao) {
        // The description must match exactly as stored, including case and spaces. The lowest id
        // wins when several classifications share it.
        Query query = getSession().createQuery("from ClassificacaoRepresentantes x where x.descricao = :descricao order by x.identificador");
        query.setParameter("descricao", descricao);
        query.setMaxResults(1);
        return (ClassificacaoRepresentantes) query.uniqueResult();
    }
}
