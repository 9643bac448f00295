package selverio.dao.impl;

import selverio.model.vo.MovimentoColaboradorCentroCusto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MovimentoColaboradorCentroCusto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMovimentoColaboradorCentroCusto extends CoreBaseDAO {

    /**
     * Hands MovimentoColaboradorCentroCusto to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return MovimentoColaboradorCentroCusto.class;
    }
}
