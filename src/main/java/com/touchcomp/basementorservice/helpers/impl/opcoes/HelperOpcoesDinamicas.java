package com.touchcomp.basementorservice.helpers.impl.opcoes;

import java.util.ArrayList;
import java.util.List;
import org.hibernate.query.Query;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.OpcaoDinamicaValor;

/**
 * Base of the helpers over an options record that has dynamic options (OpcaoDinamicaValor rows
 * naming the record by entity class and identifier).
 */
public abstract class HelperOpcoesDinamicas {

    /**
     * The dynamic options stored for the record; none for a record not saved yet.
     */
    protected static List<OpcaoDinamicaValor> findItens(Class<?> classe, Long idOrigem) {
        // A record not saved yet has no identifier to match, so the session is not touched. The
        // returned list is new and the caller may change it.
        if (idOrigem == null) {
            return new ArrayList<>();
        }
        Query<OpcaoDinamicaValor> q = CoreBdUtil.getInstance().getSession().createQuery(
                "from OpcaoDinamicaValor o where o.classeOrigem = :classe and o.idOrigem = :id order by o.identificador", OpcaoDinamicaValor.class);
        // Rows name their origin by the class's simple name only, not the package-qualified name.
        q.setParameter("classe", classe.getSimpleName());
        q.setParameter("id", idOrigem);
        return q.list();
    }
}
