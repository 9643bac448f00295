package selverio.dao.impl;

import selverio.model.vo.PreFaturamentoPed;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PreFaturamentoPed; it only supplies the entity class.
 */
public class DAOPreFaturamentoPed extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreFaturamentoPed.class;
    }
}
