package selverio.dao.impl;

import selverio.model.vo.MovimentoPneu;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MovimentoPneu; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMovimentoPneu extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return MovimentoPneu.class;
    }
}
