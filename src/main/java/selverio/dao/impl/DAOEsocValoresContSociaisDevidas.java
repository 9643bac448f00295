package selverio.dao.impl;

import selverio.model.vo.EsocValoresContSociaisDevidas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocValoresContSociaisDevidas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocValoresContSociaisDevidas extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocValoresContSociaisDevidas.
     */
    @Override
    public Class getVOClass() {
        return EsocValoresContSociaisDevidas.class;
    }
}
