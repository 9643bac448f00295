package selverio.dao.impl;

import selverio.model.vo.TransfProdAtivos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TransfProdAtivos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransfProdAtivos extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return TransfProdAtivos.class;
    }
}
