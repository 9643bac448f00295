package selverio.dao.impl;

import selverio.model.vo.Representante;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Representante; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORepresentante extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Representante.class;
    }

    /**
     * The representative of the person with the given id, or null.
     */
    public Representante getRepresentanteByIdPessoa(Long idPessoa) {
        // Ordering by id and taking one row makes the oldest representative win when a person has
        // several, so uniqueResult never fails on duplicates.
        Query query = getSession().createQuery("from Representante r where r.pessoa.identificador = :idPessoa order by r.identificador");
        query.setParameter("idPessoa", idPessoa);
        query.setMaxResults(1);
        return (Representante) query.uniqueResult();
    }

    /**
     * The representative whose person has the given CPF/CNPJ, or null.
     */
    public Representante pesquisarRepresentante(String cpfCnpj) {
        // The argument is compared as stored in complemento.cnpj, so its formatting must match.
        // The lowest id wins on duplicates.
        Query query = getSession().createQuery("from Representante x where x.pessoa.complemento.cnpj = :cpfCnpj order by x.identificador");
        query.setParameter("cpfCnpj", cpfCnpj);
        query.setMaxResults(1);
        return (Representante) query.uniqueResult();
    }
}
