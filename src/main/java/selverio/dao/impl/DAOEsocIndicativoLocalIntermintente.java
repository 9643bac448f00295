package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoLocalIntermintente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoLocalIntermintente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoLocalIntermintente extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocIndicativoLocalIntermintente.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoLocalIntermintente.class;
    }
}
