package selverio.dao.impl;

import selverio.model.vo.EventoCancelamentoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoCancelamentoManifestoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoCancelamentoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoCancelamentoManifestoCte.class;
    }
}
