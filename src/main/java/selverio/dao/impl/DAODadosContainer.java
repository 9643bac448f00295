package selverio.dao.impl;

import selverio.model.vo.DadosContainer;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DadosContainer; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODadosContainer extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DadosContainer.class;
    }
}
