package selverio.dao.impl;

import selverio.model.vo.DistribuicaoSobraCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DistribuicaoSobraCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODistribuicaoSobraCooperado extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: DistribuicaoSobraCooperado.
     */
    @Override
    public Class getVOClass() {
        return DistribuicaoSobraCooperado.class;
    }
}
