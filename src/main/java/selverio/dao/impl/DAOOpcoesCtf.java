package selverio.dao.impl;

import selverio.model.vo.OpcoesCtf;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesCtf; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesCtf extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OpcoesCtf.class;
    }
}
