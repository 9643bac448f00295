package selverio.dao.impl;

import selverio.model.vo.MotivoDesoneracaoIcms;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for MotivoDesoneracaoIcms; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOMotivoDesoneracaoIcms extends CoreBaseDAO {

    /**
     * Hands MotivoDesoneracaoIcms to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return MotivoDesoneracaoIcms.class;
    }
}
