package selverio.dao.impl;

import selverio.model.vo.DevolucaoVendas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DevolucaoVendas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODevolucaoVendas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DevolucaoVendas.class;
    }
}
