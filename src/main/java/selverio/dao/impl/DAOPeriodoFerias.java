package selverio.dao.impl;

import selverio.model.vo.PeriodoFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoFerias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoFerias extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return PeriodoFerias.class;
    }
}
