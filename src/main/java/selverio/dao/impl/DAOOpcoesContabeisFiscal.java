package selverio.dao.impl;

import selverio.model.vo.OpcoesContabeisFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesContabeisFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesContabeisFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesContabeisFiscal.class;
    }
}
