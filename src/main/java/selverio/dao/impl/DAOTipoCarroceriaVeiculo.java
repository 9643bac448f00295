package selverio.dao.impl;

import selverio.model.vo.TipoCarroceriaVeiculo;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TipoCarroceriaVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoCarroceriaVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoCarroceriaVeiculo.class;
    }

    /**
     * The body type with the given code, or null.
     */
    public TipoCarroceriaVeiculo pesquisarTipoCarroceriaVeiculo(String codigo) {
        // Several types with one code yield the lowest identificador, and uniqueResult never sees
        // two rows; null when none.
        Query query = getSession().createQuery("from TipoCarroceriaVeiculo x where x.codigo = :codigo order by x.identificador");
        query.setParameter("codigo", codigo);
        query.setMaxResults(1);
        return (TipoCarroceriaVeiculo) query.uniqueResult();
    }
}
