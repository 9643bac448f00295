package selverio.dao.impl;

import selverio.model.vo.RelPessoaContato;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RelPessoaContato; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORelPessoaContato extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RelPessoaContato.class;
    }
}
