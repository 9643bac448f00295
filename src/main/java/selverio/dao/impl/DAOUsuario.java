package selverio.dao.impl;

import selverio.model.vo.Usuario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Usuario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOUsuario extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return Usuario.class;
    }
}
