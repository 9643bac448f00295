package selverio.dao.impl;

import selverio.model.vo.ObservacaoProcessoImportacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ObservacaoProcessoImportacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOObservacaoProcessoImportacao extends CoreBaseDAO {

    /**
     * The entity class returned here is the one CoreBaseDAO's inherited operations use.
     */
    @Override
    public Class getVOClass() {
        return ObservacaoProcessoImportacao.class;
    }
}
