package selverio.dao.impl;

import selverio.model.vo.FechamentoPontoFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FechamentoPontoFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFechamentoPontoFolha extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FechamentoPontoFolha.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FechamentoPontoFolha.class;
    }
}
