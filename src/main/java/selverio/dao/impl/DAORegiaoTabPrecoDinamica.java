package selverio.dao.impl;

import selverio.model.vo.RegiaoTabPrecoDinamica;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RegiaoTabPrecoDinamica; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORegiaoTabPrecoDinamica extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return RegiaoTabPrecoDinamica.class;
    }
}
