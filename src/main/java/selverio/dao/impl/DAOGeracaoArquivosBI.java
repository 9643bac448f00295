package selverio.dao.impl;

import selverio.model.vo.GeracaoArquivosBI;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoArquivosBI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoArquivosBI extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GeracaoArquivosBI.class, never null.
     */
    @Override
    public Class getVOClass() {
        return GeracaoArquivosBI.class;
    }
}
