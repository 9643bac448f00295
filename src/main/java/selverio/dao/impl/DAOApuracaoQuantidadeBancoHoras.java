package selverio.dao.impl;

import selverio.model.vo.ApuracaoQuantidadeBancoHoras;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoQuantidadeBancoHoras; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoQuantidadeBancoHoras extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here, unchanged.
     */
    @Override
    public Class getVOClass() {
        return ApuracaoQuantidadeBancoHoras.class;
    }
}
