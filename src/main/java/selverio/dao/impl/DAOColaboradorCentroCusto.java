package selverio.dao.impl;

import selverio.model.vo.ColaboradorCentroCusto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ColaboradorCentroCusto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOColaboradorCentroCusto extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ColaboradorCentroCusto.class;
    }
}
