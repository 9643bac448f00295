package selverio.dao.impl;

import selverio.model.vo.TipoAdmissaoRais;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAdmissaoRais; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAdmissaoRais extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAdmissaoRais.class;
    }
}
