package selverio.dao.impl;

import selverio.model.vo.GeracaoOutrosTitulosFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoOutrosTitulosFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoOutrosTitulosFolha extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GeracaoOutrosTitulosFolha.class, never null.
     */
    @Override
    public Class getVOClass() {
        return GeracaoOutrosTitulosFolha.class;
    }
}
