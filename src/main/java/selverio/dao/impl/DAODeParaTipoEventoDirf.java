package selverio.dao.impl;

import selverio.model.vo.DeParaTipoEventoDirf;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DeParaTipoEventoDirf; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODeParaTipoEventoDirf extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DeParaTipoEventoDirf.class;
    }
}
