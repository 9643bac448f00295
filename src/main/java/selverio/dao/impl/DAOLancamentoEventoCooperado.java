package selverio.dao.impl;

import selverio.model.vo.LancamentoEventoCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LancamentoEventoCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLancamentoEventoCooperado extends CoreBaseDAO {

    /**
     * The returned class decides the entity served: LancamentoEventoCooperado.
     */
    @Override
    public Class getVOClass() {
        return LancamentoEventoCooperado.class;
    }
}
