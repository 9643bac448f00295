package selverio.dao.impl;

import selverio.model.vo.CelulaProdutiva;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CelulaProdutiva; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCelulaProdutiva extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CelulaProdutiva.class;
    }
}
