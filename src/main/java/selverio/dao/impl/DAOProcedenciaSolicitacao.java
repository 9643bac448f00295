/*
 * Supplies ProcedenciaSolicitacao as the entity class through the getVOClass override of
 * CoreBaseDAO, with no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProcedenciaSolicitacao;

import selverio.dao.CoreBaseDAO;

public class DAOProcedenciaSolicitacao
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProcedenciaSolicitacao.class;
    }
}
