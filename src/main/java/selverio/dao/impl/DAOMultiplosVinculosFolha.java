package selverio.dao.impl;

import selverio.model.vo.MultiplosVinculosFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MultiplosVinculosFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMultiplosVinculosFolha extends CoreBaseDAO {

    /**
     * Hands MultiplosVinculosFolha to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return MultiplosVinculosFolha.class;
    }
}
