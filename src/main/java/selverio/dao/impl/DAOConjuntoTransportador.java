package selverio.dao.impl;

import selverio.model.vo.ConjuntoTransportador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConjuntoTransportador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConjuntoTransportador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConjuntoTransportador.class;
    }
}
