package selverio.dao.impl;

import selverio.model.vo.PeriodoProducao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoProducao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoProducao extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return PeriodoProducao.class;
    }
}
