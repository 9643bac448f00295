package selverio.dao.impl;

import selverio.model.vo.DependenteColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DependenteColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODependenteColaborador extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DependenteColaborador.class;
    }
}
