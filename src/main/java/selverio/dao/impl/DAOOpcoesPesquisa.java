package selverio.dao.impl;

import selverio.model.vo.OpcoesPesquisa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesPesquisa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesPesquisa extends CoreBaseDAO {

    /**
     * The class returned here is the entity the inherited operations act on.
     */
    @Override
    public Class getVOClass() {
        return OpcoesPesquisa.class;
    }
}
