package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbRequisicao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbRequisicao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbRequisicao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbRequisicao.class;
    }
}
