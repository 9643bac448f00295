package selverio.dao.impl;

import selverio.model.vo.SeguroCTeCliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SeguroCTeCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSeguroCTeCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SeguroCTeCliente.class;
    }
}
