package selverio.dao.impl;

import selverio.model.vo.LogCotacaoCompra;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogCotacaoCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogCotacaoCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LogCotacaoCompra's class; this DAO adds nothing else.
        return LogCotacaoCompra.class;
    }
}
