package selverio.dao.impl;

import selverio.model.vo.AtivoCentroEstoque;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AtivoCentroEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAtivoCentroEstoque extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return AtivoCentroEstoque.class;
    }
}
