package selverio.dao.impl;

import selverio.model.vo.TipoAjusteICMSDocFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAjusteICMSDocFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAjusteICMSDocFiscal extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAjusteICMSDocFiscal.class;
    }
}
