package selverio.dao.impl;

import selverio.model.vo.TipoAposentadoriaEspecial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAposentadoriaEspecial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAposentadoriaEspecial extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAposentadoriaEspecial.class;
    }
}
