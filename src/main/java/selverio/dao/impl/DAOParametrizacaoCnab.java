package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCnab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCnab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCnab extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCnab.class;
    }
}
