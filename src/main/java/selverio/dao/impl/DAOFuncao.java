package selverio.dao.impl;

import selverio.model.vo.Funcao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Funcao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFuncao extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always Funcao.class, never null.
     */
    @Override
    public Class getVOClass() {
        return Funcao.class;
    }
}
