package selverio.dao.impl;

import selverio.model.vo.Cidade;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Cidade; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCidade extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cidade.class;
    }
}
