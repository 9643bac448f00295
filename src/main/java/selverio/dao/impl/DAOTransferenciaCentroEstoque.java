package selverio.dao.impl;

import selverio.model.vo.TransferenciaCentroEstoque;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TransferenciaCentroEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransferenciaCentroEstoque extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TransferenciaCentroEstoque.class;
    }
}
