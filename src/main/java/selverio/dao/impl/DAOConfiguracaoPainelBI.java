package selverio.dao.impl;

import selverio.model.vo.ConfiguracaoPainelBI;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfiguracaoPainelBI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfiguracaoPainelBI extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConfiguracaoPainelBI.class;
    }
}
