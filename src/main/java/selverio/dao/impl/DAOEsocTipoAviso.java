package selverio.dao.impl;

import selverio.model.vo.EsocTipoAviso;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocTipoAviso; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocTipoAviso extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocTipoAviso.
     */
    @Override
    public Class getVOClass() {
        return EsocTipoAviso.class;
    }
}
