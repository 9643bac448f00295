/*
 * Supplies PlanejVendasProdItens as the entity class through the getVOClass override of
 * CoreBaseDAO, with no extra queries.
 */
package selverio.dao.impl;

import selverio.model.vo.PlanejVendasProdItens;

import selverio.dao.CoreBaseDAO;

public class DAOPlanejamentoVendasProdItens
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanejVendasProdItens.class;
    }
}
