package selverio.dao.impl;

import selverio.model.vo.Empresa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Empresa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEmpresa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Empresa.class;
    }
}
