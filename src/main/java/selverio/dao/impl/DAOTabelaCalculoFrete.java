package selverio.dao.impl;

import selverio.model.vo.TabelaCalculoFrete;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaCalculoFrete; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaCalculoFrete extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaCalculoFrete.class;
    }
}
