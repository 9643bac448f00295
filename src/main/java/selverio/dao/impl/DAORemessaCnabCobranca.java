package selverio.dao.impl;

import selverio.model.vo.RemessaCnabCobranca;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RemessaCnabCobranca; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORemessaCnabCobranca extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return RemessaCnabCobranca.class;
    }
}
