package selverio.dao.impl;

import selverio.model.vo.EsocCumprimentoAviso;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCumprimentoAviso; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCumprimentoAviso extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocCumprimentoAviso.
     */
    @Override
    public Class getVOClass() {
        return EsocCumprimentoAviso.class;
    }
}
