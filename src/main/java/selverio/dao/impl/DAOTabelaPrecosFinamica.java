package selverio.dao.impl;

import selverio.model.vo.TabelaPrecosDinamica;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaPrecosDinamica; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecosFinamica extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecosDinamica.class;
    }
}
