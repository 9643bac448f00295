package selverio.dao.impl;

import selverio.model.vo.FormatoGeracaoBI;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FormatoGeracaoBI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFormatoGeracaoBI extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FormatoGeracaoBI.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FormatoGeracaoBI.class;
    }
}
