package selverio.dao.impl;

import selverio.model.vo.TipoRodadoVeiculo;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TipoRodadoVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoRodadoVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoRodadoVeiculo.class;
    }

    /**
     * The wheel type with the given code, or null.
     */
    public TipoRodadoVeiculo pesquisarTipoRodadoVeiculo(String codigo) {
        // Several types with one code yield the lowest identificador, and uniqueResult never sees
        // two rows; null when none.
        Query query = getSession().createQuery("from TipoRodadoVeiculo x where x.codigo = :codigo order by x.identificador");
        query.setParameter("codigo", codigo);
        query.setMaxResults(1);
        return (TipoRodadoVeiculo) query.uniqueResult();
    }
}
