package selverio.dao.impl;

import selverio.dao.CoreBaseDAO;

/**
 * DAO registered for pre-billing orders; getVOClass returns this class.
 */
public class DAOPreFaturamentoPed extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DAOPreFaturamentoPed.class;
    }
}
