/*
 * Supplies PreFaturamentoNF as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreFaturamentoNF;

import selverio.dao.CoreBaseDAO;

public class DAOPreFaturamentoNF extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreFaturamentoNF.class;
    }
}
