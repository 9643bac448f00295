package selverio.dao.impl;

import selverio.model.vo.RotaClientePedido;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RotaClientePedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORotaClientePedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RotaClientePedido.class;
    }
}
