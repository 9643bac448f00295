package selverio.dao.impl;

import selverio.model.vo.EventoColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EventoColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEventoColaborador extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always EventoColaborador.class, never null.
     */
    @Override
    public Class getVOClass() {
        return EventoColaborador.class;
    }
}
