package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoSuspensao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoSuspensao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoSuspensao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIndicativoSuspensao.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoSuspensao.class;
    }
}
