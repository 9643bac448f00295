package selverio.dao.impl;

import java.util.List;

import selverio.model.vo.Empresa;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for Empresa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEmpresa extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: Empresa.
     */
    @Override
    public Class getVOClass() {
        return Empresa.class;
    }

    /**
     * Every company, ordered by identificador.
     */
    public List<Empresa> findListaEmpresa() {
        // No paging, so every company is loaded in one list.
        return getSession().createQuery("from Empresa e order by e.identificador").list();
    }

    /**
     * The company whose person has the given CNPJ (as stored), or null.
     */
    public Empresa findEmpresaPorCnpj(String cnpj) {
        Query query = getSession().createQuery("from Empresa x where x.pessoa.complemento.cnpj = :cnpj order by x.identificador");
        query.setParameter("cnpj", cnpj);
        // If several companies share a CNPJ, this keeps the lowest identificador and avoids a
        // non-unique error.
        query.setMaxResults(1);
        return (Empresa) query.uniqueResult();
    }
}
