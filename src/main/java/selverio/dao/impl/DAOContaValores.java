package selverio.dao.impl;

import selverio.model.vo.ContaValores;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ContaValores; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOContaValores extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ContaValores.class;
    }
}
