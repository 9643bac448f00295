/*
 * Supplies PrevisaoImpostosNCMNBM as the entity class through the getVOClass override of
 * CoreBaseDAO, adding nothing else.
 */
package selverio.dao.impl;

import selverio.model.vo.PrevisaoImpostosNCMNBM;

import selverio.dao.CoreBaseDAO;

public class DAOPrevisaoImpostosNCMNBM
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PrevisaoImpostosNCMNBM.class;
    }
}
