package selverio.dao.impl;

import selverio.model.vo.CotacaoCompra;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CotacaoCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCotacaoCompra extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return CotacaoCompra.class;
    }
}
