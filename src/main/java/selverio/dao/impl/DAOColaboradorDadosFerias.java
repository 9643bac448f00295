package selverio.dao.impl;

import selverio.model.vo.ColaboradorDadosFerias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ColaboradorDadosFerias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOColaboradorDadosFerias extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ColaboradorDadosFerias.class;
    }
}
