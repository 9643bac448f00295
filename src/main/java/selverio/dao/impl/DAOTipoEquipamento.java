package selverio.dao.impl;

import selverio.model.vo.TipoEquipamento;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TipoEquipamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoEquipamento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoEquipamento.class;
    }

    /**
     * The equipment type with the given name, or null.
     */
    public TipoEquipamento pesquisarTipoEquipamento(String nome) {
        // Duplicate names yield the lowest identificador; setMaxResults keeps uniqueResult from
        // seeing two rows.
        Query query = getSession().createQuery("from TipoEquipamento x where x.nome = :nome order by x.identificador");
        query.setParameter("nome", nome);
        query.setMaxResults(1);
        return (TipoEquipamento) query.uniqueResult();
    }
}
