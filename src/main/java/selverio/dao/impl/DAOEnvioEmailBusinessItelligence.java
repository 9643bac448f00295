package selverio.dao.impl;

import selverio.model.vo.EnvioEmailBI;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EnvioEmailBI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEnvioEmailBusinessItelligence extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return EnvioEmailBI.class;
    }
}
