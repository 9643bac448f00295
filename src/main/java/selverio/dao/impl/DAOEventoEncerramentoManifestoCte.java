package selverio.dao.impl;

import selverio.model.vo.EventoEncerramentoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoEncerramentoManifestoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoEncerramentoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoEncerramentoManifestoCte.class;
    }
}
