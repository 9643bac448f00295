package selverio.dao.impl;

import selverio.model.vo.Nacionalidade;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Nacionalidade; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONacionalidade extends CoreBaseDAO {

    /**
     * Hands Nacionalidade to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return Nacionalidade.class;
    }
}
