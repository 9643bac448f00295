package selverio.dao.impl;

import selverio.model.vo.TomadorPrestadorRps;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;

/**
 * DAO for TomadorPrestadorRps, with lookups by the CNPJ of its person.
 */
public class DAOTomadorPrestadorRps extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TomadorPrestadorRps.class;
    }

    /**
     * Billing unit of the tomador/prestador whose person has the given CNPJ and whose address has
     * the given CEP (the first one by identifier), or null.
     */
    public Object findUnidadeFatTomPresRPS(String cnpj, String cep) {
        // The CNPJ and CEP are compared as exact text, so they must be given in the same format as
        // stored.
        Query query = getSession().createQuery("from UnidadeFatTomPrestRPS u where u.tomadorPrestadorRPS.pessoa.complemento.cnpj = :cnpj "
                + " and u.endereco.cep = :cep order by u.identificador");
        query.setString("cnpj", cnpj);
        query.setString("cep", cep);
        // Several units may share CNPJ and CEP. One row keeps uniqueResult from failing, and the
        // order by picks the lowest identificador.
        query.setMaxResults(1);
        return query.uniqueResult();
    }

    /**
     * Tomador/prestador whose person has the given CNPJ, or null.
     */
    public Object findTomPresRPSCNPJ(String cnpj) {
        Query query = getSession().createQuery("from TomadorPrestadorRps t where t.pessoa.complemento.cnpj = :cnpj order by t.identificador");
        query.setString("cnpj", cnpj);
        query.setMaxResults(1);
        return query.uniqueResult();
    }
}
