package selverio.dao.impl;

import selverio.model.vo.ReinfTipoServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReinfTipoServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReinfTipoServico extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return ReinfTipoServico.class;
    }
}
