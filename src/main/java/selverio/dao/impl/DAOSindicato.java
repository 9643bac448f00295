package selverio.dao.impl;

import selverio.model.vo.Sindicato;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Sindicato; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSindicato extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return Sindicato.class;
    }
}
