package selverio.dao.impl;

import selverio.model.vo.EventoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EventoNFe.class;
    }
}
