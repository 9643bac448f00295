package selverio.dao.impl;

import selverio.model.vo.EsocValores5011;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocValores5011; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocValores5011 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocValores5011.
     */
    @Override
    public Class getVOClass() {
        return EsocValores5011.class;
    }
}
