/*
 * Supplies PontoAnaliseLeite as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PontoAnaliseLeite;

import selverio.dao.CoreBaseDAO;

public class DAOPontoAnaliseLeite
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PontoAnaliseLeite.class;
    }
}
