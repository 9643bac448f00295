package selverio.dao.impl;

import selverio.model.vo.EventoOSProdLinMult;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoOSProdLinMult; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoOSProdLinMult extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always EventoOSProdLinMult.class, never null.
     */
    @Override
    public Class getVOClass() {
        return EventoOSProdLinMult.class;
    }
}
