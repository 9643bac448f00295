/*
 * Supplies PreFaturamentoNFItem as the entity class through the getVOClass override of
 * CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreFaturamentoNFItem;

import selverio.dao.CoreBaseDAO;

public class DAOPreFaturamentoNFItem extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreFaturamentoNFItem.class;
    }
}
