package selverio.dao.impl;

import selverio.model.vo.RepresentanteContratoComissao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RepresentanteContratoComissao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORepresentanteComissaoContrato extends CoreBaseDAO {

    /**
     * The entity is RepresentanteContratoComissao, with a word order different from this DAO's
     * name.
     */
    @Override
    public Class getVOClass() {
        return RepresentanteContratoComissao.class;
    }
}
