package selverio.dao.impl;

import selverio.model.vo.Evento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Evento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEvento extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Evento.class;
    }
}
