package selverio.dao.impl;

import selverio.model.vo.Fornecedor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Fornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFornecedor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Fornecedor.class;
    }
}
