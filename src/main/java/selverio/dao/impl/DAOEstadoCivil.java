package selverio.dao.impl;

import selverio.model.vo.EstadoCivil;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EstadoCivil; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEstadoCivil extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EstadoCivil.
     */
    @Override
    public Class getVOClass() {
        return EstadoCivil.class;
    }
}
