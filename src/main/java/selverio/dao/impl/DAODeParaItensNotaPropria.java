package selverio.dao.impl;

import selverio.model.vo.DeParaItensNotaPropria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DeParaItensNotaPropria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODeParaItensNotaPropria extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DeParaItensNotaPropria.class;
    }
}
