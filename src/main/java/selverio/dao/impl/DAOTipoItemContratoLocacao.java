package selverio.dao.impl;

import selverio.model.vo.TipoItemContratoLocacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoItemContratoLocacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoItemContratoLocacao extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoItemContratoLocacao.class;
    }
}
