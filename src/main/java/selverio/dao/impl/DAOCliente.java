package selverio.dao.impl;

import selverio.model.vo.Cliente;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Cliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cliente.class;
    }

    /**
     * The client whose person has the given CPF/CNPJ (as stored), or null.
     */
    public Cliente pesquisarClienteCpfCpnj(String cpfCnpj) {
        // The inner joins drop clients that have no person or no complement. The lowest id wins
        // when the CPF/CNPJ repeats.
        Query query = getSession().createQuery("select c from Cliente c inner join c.pessoa p inner join p.complemento co where co.cnpj = :cnpj order by c.identificador");
        query.setString("cnpj", cpfCnpj);
        query.setMaxResults(1);
        return (Cliente) query.uniqueResult();
    }
}
