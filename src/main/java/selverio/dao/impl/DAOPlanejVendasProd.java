package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PlanejVendasProd;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PlanejVendasProd; it only supplies the entity class.
 */
public class DAOPlanejVendasProd
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanejVendasProd.class;
    }
}
