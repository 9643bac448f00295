package selverio.dao.impl;

import selverio.model.vo.R1000;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for R1000; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOR1000 extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return R1000.class;
    }
}
