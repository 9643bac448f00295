package selverio.dao.impl;

import selverio.model.vo.Motorista;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Motorista; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMotorista extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Motorista.class;
    }

    /**
     * The driver whose person has the given CPF/CNPJ, or null.
     */
    public Motorista pesquisarMotorista(String cpfCnpj) {
        Query query = getSession().createQuery("from Motorista x where x.pessoa.complemento.cnpj = :cpfCnpj order by x.identificador");
        query.setParameter("cpfCnpj", cpfCnpj);
        // Several drivers may share the CPF/CNPJ. The limit keeps uniqueResult from throwing and
        // returns the lowest identifier.
        query.setMaxResults(1);
        return (Motorista) query.uniqueResult();
    }
}
