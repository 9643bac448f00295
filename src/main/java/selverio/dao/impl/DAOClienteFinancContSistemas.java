package selverio.dao.impl;

import selverio.model.vo.ClienteFinancContSistemas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClienteFinancContSistemas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClienteFinancContSistemas extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ClienteFinancContSistemas.class;
    }
}
