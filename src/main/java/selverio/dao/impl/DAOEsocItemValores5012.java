package selverio.dao.impl;

import selverio.model.vo.EsocItemValores5012;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocItemValores5012; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocItemValores5012 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocItemValores5012.
     */
    @Override
    public Class getVOClass() {
        return EsocItemValores5012.class;
    }
}
