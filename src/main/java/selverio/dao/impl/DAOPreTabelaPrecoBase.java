/*
 * Supplies PreTabelaPrecoBase as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreTabelaPrecoBase;

import selverio.dao.CoreBaseDAO;

public class DAOPreTabelaPrecoBase extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreTabelaPrecoBase.class;
    }
}
