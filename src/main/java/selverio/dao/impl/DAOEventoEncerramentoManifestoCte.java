package selverio.dao.impl;

import java.util.ArrayList;
import java.util.List;

import selverio.model.vo.EventoEncerramentoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoEncerramentoManifestoCte; and the search of its events already in a lot.
 */
public class DAOEventoEncerramentoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoEncerramentoManifestoCte.class;
    }

    /**
     * The events of the list that a LoteEventoManifestoCte already holds (an event goes in one
     * lot only); an empty list when none is given.
     */
    public List getEventoVinculadosFromLote(List eventos) {
        // Returning early avoids binding an empty list, which would produce an empty IN clause
        // that SQL rejects.
        if (eventos == null || eventos.isEmpty()) {
            return new ArrayList();
        }
        // distinct keeps each event once even if several lot rows point to it.
        return getSession().createQuery("select distinct l.eventoEncerramento from LoteEventoManifestoCte l"
                + " where l.eventoEncerramento in (:eventos)")
                .setParameterList("eventos", eventos)
                .list();
    }
}
