package selverio.dao.impl;

import selverio.model.vo.TabelaINSS;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaINSS; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaINSS extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return TabelaINSS.class;
    }
}
