package selverio.dao.impl;

import selverio.model.vo.TipoEventoEsocial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoEventoEsocial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoEventoEsocial extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoEventoEsocial.class;
    }
}
