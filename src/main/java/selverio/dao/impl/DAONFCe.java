package selverio.dao.impl;

import selverio.model.vo.NFCe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for NFCe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONFCe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NFCe.class;
    }
}
