package selverio.dao.impl;

import selverio.model.vo.EsocValores5012;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocValores5012; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocValores5012 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocValores5012.
     */
    @Override
    public Class getVOClass() {
        return EsocValores5012.class;
    }
}
