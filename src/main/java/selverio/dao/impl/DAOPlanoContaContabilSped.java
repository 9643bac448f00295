/*
 * Supplies PlanoContaContabilSped as the entity class through the getVOClass override of
 * CoreBaseDAO, adding nothing else.
 */
package selverio.dao.impl;

import selverio.model.vo.PlanoContaContabilSped;

import selverio.dao.CoreBaseDAO;

public class DAOPlanoContaContabilSped
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanoContaContabilSped.class;
    }
}
