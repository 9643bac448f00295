package selverio.dao.impl;

import selverio.model.vo.AverbacaoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for AverbacaoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOAverbacaoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return AverbacaoCte.class;
    }
}
