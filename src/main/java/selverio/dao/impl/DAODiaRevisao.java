package selverio.dao.impl;

import selverio.model.vo.DiaRevisao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DiaRevisao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODiaRevisao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DiaRevisao.class;
    }
}
