/*
 * Supplies PreAcuracidadeEst as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreAcuracidadeEst;

import selverio.dao.CoreBaseDAO;

public class DAOPreAcuracidadeEst
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreAcuracidadeEst.class;
    }
}
