package selverio.dao.impl;

import selverio.model.vo.StatusCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for StatusCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOStatusCooperado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return StatusCooperado.class;
    }
}
