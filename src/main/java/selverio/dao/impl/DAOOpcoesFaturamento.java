package selverio.dao.impl;

import selverio.model.vo.OpcoesFaturamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesFaturamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesFaturamento extends CoreBaseDAO {

    /**
     * The class returned here is the entity the inherited operations act on.
     */
    @Override
    public Class getVOClass() {
        return OpcoesFaturamento.class;
    }
}
