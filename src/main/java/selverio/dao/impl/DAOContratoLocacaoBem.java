package selverio.dao.impl;

import selverio.model.vo.ContratoLocacaoBem;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ContratoLocacaoBem; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOContratoLocacaoBem extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ContratoLocacaoBem.class;
    }
}
