package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PrioridadeMarketing;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PrioridadeMarketing; it only supplies the entity class.
 */
public class DAOPrioridadeMarketing
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PrioridadeMarketing.class;
    }
}
