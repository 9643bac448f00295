package selverio.dao.impl;

import selverio.model.vo.InfAdicionalItemConfNFTerc;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for InfAdicionalItemConfNFTerc; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOInfAdicionalItemConfNFTerc extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return InfAdicionalItemConfNFTerc.class;
    }
}
