package selverio.dao.impl;

import selverio.model.vo.SituacaoDocumento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SituacaoDocumento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoDocumento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SituacaoDocumento.class;
    }
}
