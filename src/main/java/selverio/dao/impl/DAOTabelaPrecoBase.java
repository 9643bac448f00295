package selverio.dao.impl;

import selverio.model.vo.TabelaPrecoBase;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaPrecoBase; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecoBase extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecoBase.class;
    }
}
