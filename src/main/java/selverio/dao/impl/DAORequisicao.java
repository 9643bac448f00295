package selverio.dao.impl;

import selverio.model.vo.Requisicao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Requisicao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORequisicao extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return Requisicao.class;
    }
}
