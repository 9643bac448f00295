package selverio.dao.impl;

import selverio.model.vo.LoteLancamentoEventoCooperado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LoteLancamentoEventoCooperado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteLancamentoEventoCooperado extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The class returned names the entity handled: LoteLancamentoEventoCooperado.
        return LoteLancamentoEventoCooperado.class;
    }
}
