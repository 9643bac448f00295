package selverio.dao.impl;

import selverio.model.vo.TipoAdmissaoCaged;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoAdmissaoCaged; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoAdmissaoCaged extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoAdmissaoCaged.class;
    }
}
