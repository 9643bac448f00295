package selverio.dao.impl;

import selverio.model.vo.AdicionaisContratoLocacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AdicionaisContratoLocacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAdicionaisContratoLocacao extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return AdicionaisContratoLocacao.class;
    }
}
