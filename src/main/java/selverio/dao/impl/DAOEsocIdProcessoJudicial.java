package selverio.dao.impl;

import selverio.model.vo.EsocIdProcessoJudicial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIdProcessoJudicial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIdProcessoJudicial extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIdProcessoJudicial.
     */
    @Override
    public Class getVOClass() {
        return EsocIdProcessoJudicial.class;
    }
}
