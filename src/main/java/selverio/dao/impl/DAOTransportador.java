package selverio.dao.impl;

import selverio.model.vo.Transportador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Transportador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTransportador extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return Transportador.class;
    }
}
