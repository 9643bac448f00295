/*
 * Supplies PrioridadeMarketing as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PrioridadeMarketing;

import selverio.dao.CoreBaseDAO;

public class DAOPrioridadeMarketing
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PrioridadeMarketing.class;
    }
}
