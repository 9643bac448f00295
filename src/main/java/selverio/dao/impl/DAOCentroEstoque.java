package selverio.dao.impl;

import selverio.model.vo.CentroEstoque;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CentroEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCentroEstoque extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CentroEstoque.class;
    }
}
