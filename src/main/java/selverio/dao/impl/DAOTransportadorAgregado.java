package selverio.dao.impl;

import selverio.model.vo.TransportadorAgregado;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TransportadorAgregado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransportadorAgregado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TransportadorAgregado.class;
    }

    /**
     * The aggregated carrier whose person has the given CPF/CNPJ, or null.
     */
    public TransportadorAgregado pesquisarTransportadorAgregado(String cpfCnpj) {
        // A CPF is also compared against the cnpj field. When several match, the lowest
        // identificador is returned.
        Query query = getSession().createQuery("from TransportadorAgregado x where x.pessoa.complemento.cnpj = :cpfCnpj order by x.identificador");
        query.setParameter("cpfCnpj", cpfCnpj);
        query.setMaxResults(1);
        return (TransportadorAgregado) query.uniqueResult();
    }
}
