package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtfPessoa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtfPessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtfPessoa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtfPessoa.class;
    }
}
