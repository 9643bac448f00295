package selverio.dao.impl;

import selverio.model.vo.LoteContabil;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LoteContabil; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteContabil extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LoteContabil.class;
    }
}
