package selverio.dao.impl;

import selverio.model.vo.Escopo;

import org.hibernate.query.Query;
import selverio.model.vo.Empresa;
import selverio.dao.CoreBaseDAO;

/**
 * DAO for Escopo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEscopo extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: Escopo.
     */
    @Override
    public Class getVOClass() {
        return Escopo.class;
    }

    /**
     * The scope's price for the company: the sum of the active items of its price table; null when
     * the company has no table for the scope.
     */
    public Double findValorEscopo(Long identificador, Empresa empresa) {
        // sum over no rows is null, not zero. A table with no active item also gives null.
        Query query = getSession().createQuery("select sum(i.valor) from TabelaPrecoEscopoItem i"
                + " where i.tabelaEscopo.escopo.identificador = :id and i.tabelaEscopo.empresa = :empresa and i.ativo = :ativo");
        query.setParameter("id", identificador);
        query.setParameter("empresa", empresa);
        // The active flag is a short, and 1 marks active items.
        query.setParameter("ativo", (short) 1);
        // The cast relies on valor being a floating type, so that sum yields a Double.
        return (Double) query.uniqueResult();
    }
}
