package selverio.dao.impl;

import selverio.model.vo.TrocaHorarioColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TrocaHorarioColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTrocaHorarioColaborador extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return TrocaHorarioColaborador.class;
    }
}
