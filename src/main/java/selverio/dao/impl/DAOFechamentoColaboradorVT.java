package selverio.dao.impl;

import selverio.model.vo.FechamentoColaboradorVT;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FechamentoColaboradorVT; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFechamentoColaboradorVT extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FechamentoColaboradorVT.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FechamentoColaboradorVT.class;
    }
}
