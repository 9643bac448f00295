package selverio.dao.impl;

import selverio.model.vo.BorderoChequeTerceirosMovBancario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BorderoChequeTerceirosMovBancario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBorderoChequeTerceirosMovBancario extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BorderoChequeTerceirosMovBancario.class;
    }
}
