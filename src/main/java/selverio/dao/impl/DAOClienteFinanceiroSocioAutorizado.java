package selverio.dao.impl;

import selverio.model.vo.ClienteFinanceiroSocioAutorizado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClienteFinanceiroSocioAutorizado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClienteFinanceiroSocioAutorizado extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here, for each lookup.
     */
    @Override
    public Class getVOClass() {
        return ClienteFinanceiroSocioAutorizado.class;
    }
}
