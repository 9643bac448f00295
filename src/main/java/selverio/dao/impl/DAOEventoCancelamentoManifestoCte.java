package selverio.dao.impl;

import java.util.ArrayList;
import java.util.List;

import selverio.model.vo.EventoCancelamentoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoCancelamentoManifestoCte; and the search of its events already in a lot.
 */
public class DAOEventoCancelamentoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoCancelamentoManifestoCte.class;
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
        return getSession().createQuery("select distinct l.eventoCancelamento from LoteEventoManifestoCte l"
                + " where l.eventoCancelamento in (:eventos)")
                .setParameterList("eventos", eventos)
                .list();
    }
}
