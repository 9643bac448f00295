package selverio.dao.impl;

import selverio.model.vo.Pessoa;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Pessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPessoa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pessoa.class;
    }

    /**
     * The person with the given CPF/CNPJ (as stored), or null.
     */
    public Pessoa pesquisarPessoaCpfCnpj(String cpfCnpj) {
        // The inner join drops people without a complemento; cpfCnpj is compared exactly, so its
        // formatting must match the stored value.
        Query query = getSession().createQuery("select p from Pessoa p inner join p.complemento c where c.cnpj = :cnpj order by p.identificador");
        query.setString("cnpj", cpfCnpj);
        query.setMaxResults(1);
        return (Pessoa) query.uniqueResult();
    }
}
