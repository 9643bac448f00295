package selverio.dao.impl;

import selverio.model.vo.LogProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The returned class names the entity served: LogProduto.
        return LogProduto.class;
    }
}
