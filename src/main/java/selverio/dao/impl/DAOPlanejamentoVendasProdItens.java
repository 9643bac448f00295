package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PlanejVendasProdItens;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PlanejVendasProdItens; it only supplies the entity class.
 */
public class DAOPlanejamentoVendasProdItens
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanejVendasProdItens.class;
    }
}
