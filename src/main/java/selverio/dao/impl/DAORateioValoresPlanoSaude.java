package selverio.dao.impl;

import selverio.model.vo.RateioValoresPlanoSaude;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RateioValoresPlanoSaude; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORateioValoresPlanoSaude extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return RateioValoresPlanoSaude.class;
    }
}
