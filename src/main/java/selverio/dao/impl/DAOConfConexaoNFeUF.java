package selverio.dao.impl;

import selverio.model.vo.ConfConexaoNFeUF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfConexaoNFeUF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfConexaoNFeUF extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConfConexaoNFeUF.class;
    }
}
