package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.PlanoContaEvento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Evento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEvento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Evento.class;
    }

    /**
     * Accounting link of the payroll event for the collaborator: the one of the collaborator's
     * cost center, else the one with no cost center; null when the event has neither.
     */
    public PlanoContaEvento getPlanoContaEvento(Evento evento, Colaborador colaborador) {
        // A collaborator without a cost center goes straight to the generic link.
        if (colaborador != null && colaborador.getCentroCusto() != null) {
            // The cost-center link is tried first, so it overrides the generic one.
            Query query = getSession().createQuery("from PlanoContaEvento p where p.evento = :evento and p.centroCusto = :centroCusto");
            query.setEntity("evento", evento);
            query.setEntity("centroCusto", colaborador.getCentroCusto());
            // Limiting to one row keeps uniqueResult from failing when several links match.
            query.setMaxResults(1);
            PlanoContaEvento plano = (PlanoContaEvento) query.uniqueResult();
            if (plano != null) {
                return plano;
            }
        }
        // Also reached when the cost-center query finds nothing.
        Query query = getSession().createQuery("from PlanoContaEvento p where p.evento = :evento and p.centroCusto is null");
        query.setEntity("evento", evento);
        query.setMaxResults(1);
        return (PlanoContaEvento) query.uniqueResult();
    }
}
