package selverio.dao.impl;

import selverio.model.vo.EsocAquisicaoProducaoRural;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocAquisicaoProducaoRural; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocAquisicaoProducaoRural extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocAquisicaoProducaoRural.
     */
    @Override
    public Class getVOClass() {
        return EsocAquisicaoProducaoRural.class;
    }
}
