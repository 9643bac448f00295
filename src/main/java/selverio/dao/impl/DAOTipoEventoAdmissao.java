package selverio.dao.impl;

import selverio.model.vo.TipoEventoAdmissao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoEventoAdmissao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoEventoAdmissao extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoEventoAdmissao.class;
    }
}
