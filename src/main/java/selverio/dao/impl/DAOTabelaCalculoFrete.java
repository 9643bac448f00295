/*
 * Looks up one freight calculation table by any mix of origin city, destination city and client.
 * Each public finder passes null for the criteria it leaves out to findTabela, which builds the
 * HQL from only the given criteria, binds the matching parameters and returns the lowest-id match
 * or null.
 */
package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.Cidade;
import selverio.model.vo.Cliente;
import selverio.model.vo.TabelaCalculoFrete;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaCalculoFrete; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaCalculoFrete extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaCalculoFrete.class;
    }

    public TabelaCalculoFrete findTabelaOrigemDestinoCliente(Cidade cidadeOrigem, Cidade cidadeDestino, Cliente cliente) {
        return findTabela(cidadeOrigem, cidadeDestino, cliente);
    }

    public TabelaCalculoFrete findTabelaDestinoCliente(Cidade cidadeDestino, Cliente cliente) {
        return findTabela(null, cidadeDestino, cliente);
    }

    public TabelaCalculoFrete findTabelaOrigemCliente(Cidade cidadeOrigem, Cliente cliente) {
        return findTabela(cidadeOrigem, null, cliente);
    }

    public TabelaCalculoFrete findTabelaOrigemDestino(Cidade cidadeOrigem, Cidade cidadeDestino) {
        return findTabela(cidadeOrigem, cidadeDestino, null);
    }

    public TabelaCalculoFrete findTabelaCliente(Cliente cliente) {
        // With a null client no filter applies at all, so this returns the lowest-id table of any
        // kind.
        return findTabela(null, null, cliente);
    }

    /**
     * First freight table (lowest id) that lists the origin city, the destination city and the
     * client given; a null argument is not filtered on.
     */
    private TabelaCalculoFrete findTabela(Cidade cidadeOrigem, Cidade cidadeDestino, Cliente cliente) {
        // The always-true 1 = 1 lets each optional criterion be appended with a leading and,
        // whichever of them are present.
        StringBuilder hql = new StringBuilder("from TabelaCalculoFrete t where 1 = 1");
        if (cidadeOrigem != null) {
            hql.append(" and :origem in elements(t.cidades)");
        }
        if (cidadeDestino != null) {
            hql.append(" and :destino in elements(t.cidadesDestino)");
        }
        if (cliente != null) {
            hql.append(" and :cliente in elements(t.cliente)");
        }
        hql.append(" order by t.identificador");
        // Parameters are bound under the same null checks as the clauses above, since the query
        // holds exactly these named parameters and each one needs a value.
        Query query = getSession().createQuery(hql.toString());
        if (cidadeOrigem != null) {
            query.setEntity("origem", cidadeOrigem);
        }
        if (cidadeDestino != null) {
            query.setEntity("destino", cidadeDestino);
        }
        if (cliente != null) {
            query.setEntity("cliente", cliente);
        }
        // One row at most, so uniqueResult yields the first match by id instead of failing when
        // several tables qualify; null when none does.
        query.setMaxResults(1);
        return (TabelaCalculoFrete) query.uniqueResult();
    }
}
