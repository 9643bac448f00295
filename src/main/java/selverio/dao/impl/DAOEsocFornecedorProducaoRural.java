package selverio.dao.impl;

import selverio.model.vo.EsocFornecedorProducaoRural;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocFornecedorProducaoRural; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocFornecedorProducaoRural extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocFornecedorProducaoRural.
     */
    @Override
    public Class getVOClass() {
        return EsocFornecedorProducaoRural.class;
    }
}
