package selverio.dao.impl;

import selverio.model.vo.LancamentoCtbGerencial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LancamentoCtbGerencial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLancamentoCtbGerencial extends CoreBaseDAO {

    /**
     * Return LancamentoCtbGerencial's class; this DAO supplies nothing else.
     */
    @Override
    public Class getVOClass() {
        return LancamentoCtbGerencial.class;
    }
}
