package selverio.dao.impl;

import selverio.model.vo.ValoresFichaLoteFab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ValoresFichaLoteFab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOValoresFichaLoteFab extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ValoresFichaLoteFab.class;
    }
}
