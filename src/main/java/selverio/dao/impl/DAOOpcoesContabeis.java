package selverio.dao.impl;

import selverio.model.vo.OpcoesContabeis;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesContabeis; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesContabeis extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OpcoesContabeis.class;
    }
}
