package selverio.dao.impl;

import selverio.model.vo.ConfiguracaoPCPAtivo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfiguracaoPCPAtivo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfiguracaoPCPAtivo extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConfiguracaoPCPAtivo.class;
    }
}
