package selverio.dao.impl;

import selverio.model.vo.CategoriaPessoa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CategoriaPessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCategoriaPessoa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CategoriaPessoa.class;
    }
}
