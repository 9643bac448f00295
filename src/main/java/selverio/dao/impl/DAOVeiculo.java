package selverio.dao.impl;

import selverio.model.vo.Veiculo;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Veiculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOVeiculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Veiculo.class;
    }

    /**
     * The vehicle with the given plate, or null.
     */
    public Veiculo buscarVeiculo(String placa) {
        // The plate is matched as exact stored text. With repeated plates, the lowest
        // identificador is returned.
        Query query = getSession().createQuery("from Veiculo x where x.placa = :placa order by x.identificador");
        query.setParameter("placa", placa);
        query.setMaxResults(1);
        return (Veiculo) query.uniqueResult();
    }
}
