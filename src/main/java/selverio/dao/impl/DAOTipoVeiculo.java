package selverio.dao.impl;

import selverio.model.vo.TipoVeiculo;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TipoVeiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TipoVeiculo.class;
    }

    /**
     * The vehicle type whose CT-e vehicle type has the given code, or null.
     */
    public TipoVeiculo pesquisarTipoVeiculo(String codigo) {
        // The path through tipoVeiculoCte is an inner join, so types without a CT-e vehicle type
        // never match; the lowest identificador wins.
        Query query = getSession().createQuery("from TipoVeiculo x where x.tipoVeiculoCte.codigo = :codigo order by x.identificador");
        query.setParameter("codigo", codigo);
        query.setMaxResults(1);
        return (TipoVeiculo) query.uniqueResult();
    }
}
