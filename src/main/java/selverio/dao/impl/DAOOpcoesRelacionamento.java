package selverio.dao.impl;

import selverio.model.vo.OpcoesRelacionamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesRelacionamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesRelacionamento extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OpcoesRelacionamento.class;
    }
}
