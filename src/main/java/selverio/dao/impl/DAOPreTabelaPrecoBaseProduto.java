/*
 * Supplies PreTabelaPrecoBaseProduto as the entity class through the getVOClass override of
 * CoreBaseDAO, with no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.PreTabelaPrecoBaseProduto;

import selverio.dao.CoreBaseDAO;

public class DAOPreTabelaPrecoBaseProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreTabelaPrecoBaseProduto.class;
    }
}
