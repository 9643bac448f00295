package selverio.dao.impl;

import selverio.model.vo.RegistroAdmissaoPreLiminar;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RegistroAdmissaoPreLiminar; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORegistroAdmissaoPreLiminar extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return RegistroAdmissaoPreLiminar.class;
    }
}
