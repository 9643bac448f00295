package selverio.dao.impl;

import selverio.model.vo.MovimentoFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MovimentoFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMovimentoFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return MovimentoFolha.class;
    }
}
