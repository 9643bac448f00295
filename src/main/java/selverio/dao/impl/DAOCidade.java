package selverio.dao.impl;

import selverio.model.vo.Cidade;
import selverio.model.vo.UnidadeFederativa;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for Cidade: cities looked up by IBGE code, state or CEP.
 */
public class DAOCidade extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return Cidade.class;
    }

    /**
     * City by IBGE code: the full seven-digit code (state and municipality) or the municipality's
     * own code; null when none.
     */
    public Cidade findCidade(String codIbge) {
        // With no state, a five-digit code can match cities of several states, and one of them is
        // returned. A seven-digit code such as "1234567" is compared only with codIbgeCompleto.
        return findCidadePorCodigoIBGE(codIbge, null);
    }

    /**
     * City by IBGE code (full or municipality code), within the state when uf is given.
     */
    public Cidade findCidadePorCodigoIBGE(String codIbge, UnidadeFederativa uf) {
        // The municipality column holds 5 characters: a longer code is only compared with the
        // full one (Firebird refuses a parameter longer than the column).
        String hql = " from Cidade c where (c.codIbgeCompleto = :cod"
                + (codIbge != null && codIbge.length() > 5 ? ") " : " or c.codIbge = :cod) ");
        // The uf clause and its binding must stay paired, or the query fails on an unbound or
        // unknown parameter.
        if (uf != null) {
            hql = hql + " and c.uf = :uf ";
        }
        org.hibernate.query.Query query = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("cod", codIbge);
        if (uf != null) {
            query.setParameter("uf", uf);
        }
        // Taking one row keeps uniqueResult from throwing when the code matches several cities.
        return (Cidade) query.setMaxResults(1).uniqueResult();
    }

    /**
     * City by municipality code (state IBGE code followed by the city's code).
     */
    public Cidade findCidadeCodMunicipio(String codMunicipio) {
        // This is the same lookup as findCidade(String), with no state filter.
        return findCidadePorCodigoIBGE(codMunicipio, null);
    }

    public List<Cidade> findCidade(UnidadeFederativa uf) {
        String hql = " from Cidade c where c.uf = :uf order by c.descricao ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("uf", uf)
                .list();
    }

    /**
     * City whose general CEP is the given one; null when none.
     */
    public Cidade buscarCidade(String cep) {
        // If several cities carry the CEP, one of them is returned, in no set order.
        String hql = " from Cidade c where c.cep = :cep ";
        return (Cidade) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("cep", cep)
                .setMaxResults(1)
                .uniqueResult();
    }
}
