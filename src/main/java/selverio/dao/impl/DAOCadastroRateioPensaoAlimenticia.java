package selverio.dao.impl;

import selverio.model.vo.CadastroRateioPensaoAlimenticia;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CadastroRateioPensaoAlimenticia; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCadastroRateioPensaoAlimenticia extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CadastroRateioPensaoAlimenticia.class;
    }
}
