package selverio.dao.impl;

import selverio.model.vo.SituacaoColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SituacaoColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoColaborador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SituacaoColaborador.class;
    }
}
