package selverio.dao.impl;

import selverio.model.vo.ModalidadeIcms;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModalidadeIcms; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModalidadeIcms extends CoreBaseDAO {

    /**
     * Hands ModalidadeIcms to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModalidadeIcms.class;
    }
}
