package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoAdmissao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoAdmissao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoAdmissao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIndicativoAdmissao.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoAdmissao.class;
    }
}
