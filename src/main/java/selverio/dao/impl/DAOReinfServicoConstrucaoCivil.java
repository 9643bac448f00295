package selverio.dao.impl;

import selverio.model.vo.ReinfServicoConstrucaoCivil;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReinfServicoConstrucaoCivil; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReinfServicoConstrucaoCivil extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return ReinfServicoConstrucaoCivil.class;
    }
}
