package selverio.dao.impl;

import selverio.model.vo.ExclusaoEventosEsocial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ExclusaoEventosEsocial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOExclusaoEventosEsocial extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always ExclusaoEventosEsocial.class, never null.
     */
    @Override
    public Class getVOClass() {
        return ExclusaoEventosEsocial.class;
    }
}
