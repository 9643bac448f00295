package selverio.dao.impl;

import selverio.model.vo.TabelaPrecoCodigo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaPrecoCodigo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecoCodigo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecoCodigo.class;
    }
}
