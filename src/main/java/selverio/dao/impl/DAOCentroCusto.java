package selverio.dao.impl;

import selverio.model.vo.CentroCusto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CentroCusto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCentroCusto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CentroCusto.class;
    }
}
