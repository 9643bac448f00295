package selverio.dao.impl;

import selverio.model.vo.LogDadosFinanceirosCliente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LogDadosFinanceirosCliente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLogDadosFinanceirosCliente extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Keep this the LogDadosFinanceirosCliente class, the only thing supplied.
        return LogDadosFinanceirosCliente.class;
    }
}
