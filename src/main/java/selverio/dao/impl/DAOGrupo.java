package selverio.dao.impl;

import selverio.model.vo.Grupo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Grupo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupo extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always Grupo.class, never null.
     */
    @Override
    public Class getVOClass() {
        return Grupo.class;
    }
}
