package selverio.dao.impl;

import selverio.model.vo.TabelaProcessosEsoc;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaProcessosEsoc; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaProcessosEsoc extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TabelaProcessosEsoc.class;
    }
}
