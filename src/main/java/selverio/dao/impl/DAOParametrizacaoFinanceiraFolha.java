package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoFinanceiraFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoFinanceiraFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoFinanceiraFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoFinanceiraFolha.class;
    }
}
