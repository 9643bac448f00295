package selverio.dao.impl;

import selverio.model.vo.SpedContabilTipoDoc;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SpedContabilTipoDoc; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSpedContabilTipoDoc extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SpedContabilTipoDoc.class;
    }
}
