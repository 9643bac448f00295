package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesRelatorioNodo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesRelatorioNodo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesRelatorio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesRelatorioNodo.class;
    }

    /**
     * First report settings registered for the screen node, or null when it has none.
     */
    public OpcoesRelatorioNodo getFirstOpRelatorio(Nodo nodo) {
        // Several settings may share a node. The order by identificador plus one row makes the
        // lowest id win and keeps uniqueResult from throwing.
        Query query = getSession().createQuery("from OpcoesRelatorioNodo o where o.nodo = :nodo order by o.identificador");
        query.setEntity("nodo", nodo);
        query.setMaxResults(1);
        return (OpcoesRelatorioNodo) query.uniqueResult();
    }
}
