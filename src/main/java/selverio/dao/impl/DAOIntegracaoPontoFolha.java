package selverio.dao.impl;

import selverio.model.vo.IntegracaoPontoFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IntegracaoPontoFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIntegracaoPontoFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return IntegracaoPontoFolha.class;
    }
}
