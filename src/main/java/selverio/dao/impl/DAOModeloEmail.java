package selverio.dao.impl;

import selverio.model.vo.ModeloEmail;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloEmail; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloEmail extends CoreBaseDAO {

    /**
     * Hands ModeloEmail to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloEmail.class;
    }
}
