package selverio.dao.impl;

import selverio.model.vo.EsocValoresOutrasEntidades;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocValoresOutrasEntidades; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocValoresOutrasEntidades extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocValoresOutrasEntidades.
     */
    @Override
    public Class getVOClass() {
        return EsocValoresOutrasEntidades.class;
    }
}
