package selverio.dao.impl;

import selverio.model.vo.EsocMtvCancAvPrevio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocMtvCancAvPrevio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocMtvCancAvPrevio extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocMtvCancAvPrevio.
     */
    @Override
    public Class getVOClass() {
        return EsocMtvCancAvPrevio.class;
    }
}
