package selverio.dao.impl;

import selverio.model.vo.EsocTipoAdmissao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocTipoAdmissao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocTipoAdmissao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocTipoAdmissao.
     */
    @Override
    public Class getVOClass() {
        return EsocTipoAdmissao.class;
    }
}
