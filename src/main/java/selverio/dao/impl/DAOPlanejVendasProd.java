/*
 * Supplies PlanejVendasProd as the entity class through the getVOClass override of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PlanejVendasProd;

import selverio.dao.CoreBaseDAO;

public class DAOPlanejVendasProd
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanejVendasProd.class;
    }
}
