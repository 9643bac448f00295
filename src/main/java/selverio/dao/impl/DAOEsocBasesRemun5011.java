package selverio.dao.impl;

import selverio.model.vo.EsocBasesRemun5011;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocBasesRemun5011; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocBasesRemun5011 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocBasesRemun5011.
     */
    @Override
    public Class getVOClass() {
        return EsocBasesRemun5011.class;
    }
}
