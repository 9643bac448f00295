package selverio.dao.impl;

import selverio.model.vo.ObjectObsDinamica;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ObjectObsDinamica; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOObjectObsDinamica extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations are bound to the class returned here.
     */
    @Override
    public Class getVOClass() {
        return ObjectObsDinamica.class;
    }
}
