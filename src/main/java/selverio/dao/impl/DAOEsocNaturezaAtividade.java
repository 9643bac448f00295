package selverio.dao.impl;

import selverio.model.vo.EsocNaturezaAtividade;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocNaturezaAtividade; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocNaturezaAtividade extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocNaturezaAtividade.
     */
    @Override
    public Class getVOClass() {
        return EsocNaturezaAtividade.class;
    }
}
