package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoPensao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoPensao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoPensao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIndicativoPensao.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoPensao.class;
    }
}
