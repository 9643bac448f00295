package selverio.dao.impl;

import selverio.model.vo.OpcoesFaturamentoCliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesFaturamentoCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesFaturamentoCliente extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return OpcoesFaturamentoCliente.class;
    }
}
