package selverio.dao.impl;

import selverio.model.vo.EsocTipoReintegracao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocTipoReintegracao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocTipoReintegracao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocTipoReintegracao.
     */
    @Override
    public Class getVOClass() {
        return EsocTipoReintegracao.class;
    }
}
