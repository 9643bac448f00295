package selverio.dao.impl;

import selverio.model.vo.RacaCor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RacaCor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORacaCor extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return RacaCor.class;
    }
}
