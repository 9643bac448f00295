package selverio.dao.impl;

import selverio.model.vo.IntegrandoMovFolhas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IntegrandoMovFolhas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIntegrandoMovFolhas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return IntegrandoMovFolhas.class;
    }
}
