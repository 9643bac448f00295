package selverio.dao.impl;

import selverio.model.vo.ReducaoZ;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReducaoZ; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReducaoZ extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return ReducaoZ.class;
    }
}
